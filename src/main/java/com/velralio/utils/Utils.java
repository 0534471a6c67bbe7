/*
 * Static helpers and shared app state: preference key names, server base addresses, screen metrics
 * and the selected region. It also holds small routines that open a PDF, delete directory
 * contents, read version codes, files and raw JSON, check connectivity and compare yyyy/MM/dd
 * dates. The reading and checking routines catch their own exceptions and return a default value.
 */
package com.velralio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.velralio.ar.printer.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Utils {
	public static final String defaulthost = "http://support.vendor.example/services/device/ar/";
	public static final String defaulthosts = "https://support.vendor.example/services/device/ar/";
	//common
	public static final int HANDLE_DOWNLOAD_17 = 17;
	public static final int HANDLE_DOWNLOAD_18 = 18;
	public static String SP_Name = "ar_mode_sp";
	public static String SP_tipsChecked = "tipsChecked";
	public static String SP_APPVERSION = "appVersion";
	public static String SP_LOCALE = "locale";
	public static String SP_REGIONSTATE = "regionState";
	public static String SP_LANGUAGE = "language";
	public static String SP_CURPOSITION = "flag_position";
	public static String SP_PARSECHANNEL = "parsechannel";
	public static String SP_ARHOST = "arHost";
	public static String SP_ARHOSTS = "arHosts";
	public static String sp_scale= "sp_scale";
	public static String sp_desityScale = "sp_desityScale";
	public static String sp_mWith = "sp_mWith";	
	public static String sp_mHeight = "sp_mHeight";
	public static String SP_ModelCountry = "sp_country";
	public static String HOST = "http://support.vendor.example/services/device/ar/";
	public static String HOSTS = "https://support.vendor.example/services/device/ar/";
	
	public static boolean isFromQR = false;

	public static boolean isZipDown = false;
	/**
	 * Screen metrics read by RotationView's constructor; they stay 0 until assigned, and a scale
	 * of 0 gives a zero-sized scan box.
	 */
	public static int mWidth;
	public static int mHeight;
	public static float desityScale;//屏幕的密度值	
	public static float scale;
	
	public static LocationAR locationAR = LocationAR.jp;
	public enum LocationAR {
		cn,
		jp,
		us,		
		eu,
		ap,
		la
	} 
	public static Intent getPdfFileIntent( String param ){ 
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
		}
	public static void deleteFiles(File f) { 
	    // Empties the directory depth first, so each subdirectory is empty before its own delete.
	    // f itself is kept, and for a plain file listFiles returns null and nothing happens.
	    File files[] = f.listFiles(); 
	    if(files!=null){ 
	        for(int i=0;i<files.length;i++){ 
	            if(files[i].isDirectory()){ 
	                deleteFiles(files[i]); 
	           } 
	            files[i].delete(); 
	        } 
	    } 
	}

	public static int getAppVersionCode(Context mContext) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to the app_version string resource; parseInt throws if that string is not
			// a whole number.
			versionCode = Integer.parseInt(mContext.getString(R.string.app_version));
		}

		return versionCode;
	}

	public static String getDataFilePath(Context mContext, String directoryName) {
		return mContext.getFilesDir().getPath() + "/" + directoryName;
	}

	public static String getNowTime(String type) {
		// type is a SimpleDateFormat pattern, formatted in the default locale and time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(type);
		return sDateFormat.format(new Date());
	}

	public static String changeInputString(String str) {
		InputStream is = null;
		// Reads the whole file at path str into a string using the platform default charset; if
		// opening or reading fails, the error is printed and the empty string is returned.
		try {
			is = new FileInputStream(str);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		String jsonString = "";
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(data)) != -1) {
				outPutStream.write(data, 0, len);
			}
			jsonString = new String(outPutStream.toByteArray());
			outPutStream.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public static boolean IsHaveInternet(Context context) {
		boolean netstate = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			// No active network, or any exception, yields false.
			if (info != null && info.isConnected()) {
				netstate = true;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return netstate;
	}

	public static String getRegionState(Context context, String location) {
		String regionState = "R_E";
		try {
			InputStream ips = context.getResources().openRawResource(R.raw.regionlist);

			byte[] buffer = new byte[2048];

			int byteOffset = 0;
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			do {
				int ac = ips.read(buffer);
				if (ac < 0) {
					break;
				}
				os.write(buffer, byteOffset, ac);
				os.flush();
			} while (true);

			String json = new String(os.toByteArray(), "UTF-8");
			os.close();
			ips.close();

			JSONObject jsonobj = new JSONObject(json);
			// Looks up location as a key in the raw regionlist JSON; a missing key or unreadable
			// resource throws inside the try and leaves the default value.
			regionState = jsonobj.getString(location);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return regionState;
	}

	public static boolean TimeCompare(String sj1, String sj2, int intervalday) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// A null or empty sj2 returns false, as does an unparsable date.
		if (sj2 != null && !sj2.equals("")) {
			try {
				Date date1 = sdf.parse(sj1);
				Date date2 = sdf.parse(sj2);
				// Counts whole days between the dates, truncated toward zero, and compares their
				// absolute value; for example, sj2 ten days after sj1 with intervalday 7 gives 10,
				// so the result is false.
				int btday = (int) ((date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000));
				if (Math.abs(btday) <= intervalday) {
					result = true;
				} else {
					result = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			result = false;
		}
		Log.i("zzzz", "result---->" + result);
		return result;

	}
}
