/*
 * Drives a grid of server-side printer models and downloads and unpacks a model's zip in a
 * background task. Each cell shows the model's name and image, a new or update badge, and delete
 * and download buttons. getView sets the badges and button looks from the model's version status,
 * install status and chosen flag. It also wires click listeners that change the model, save it
 * through DbOperate and call notifyDataSetChanged. Download results and deleted ids go to the
 * ModelStatusUpdateListener passed at construction. The isHttps field is written by the download
 * task and read by getView to pick the host prefix that keys the cached model image.
 */
package com.velralio.ar.marker.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.model.ServerModel;
import com.velralio.ar.printer.R;
import com.velralio.db.DbOperate;
import com.velralio.utils.TnImageCache;
import com.velralio.utils.Utils;
import com.velralio.utils.ZipUtils;
import com.rits.lib.view.DownView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ServerModelGridAdapter extends BaseAdapter {
	private ArrayList<ServerModel> mpList = new ArrayList<ServerModel>();
	private Context mContext;
	/**
	 * Receives the result of each finished download and the id of each deleted model.
	 */
	ModelStatusUpdateListener modelStatusUdListener;
	/**
	 * Holds only the most recently started download task.
	 */
	DownFileAsy dfa;
	/**
	 * Chooses the image cache key prefix in getView: Utils.HOSTS when true, Utils.HOST otherwise.
	 * The constructor resets it, and the download task changes it.
	 */
	private boolean isHttps=false;
	public ServerModelGridAdapter(Context context, ArrayList<ServerModel> list, ModelStatusUpdateListener downlistener,boolean isA3MFP) {
		mContext = context;
		mpList = list;
		modelStatusUdListener = downlistener;
		this.isA3MFP=isA3MFP;
		isHttps = false;
	}
	public void setData(ArrayList<ServerModel> list) {
		mpList = list;
	}

	public int getCount() {
		return mpList.size();
	}

	public Object getItem(int position) {
		return mpList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Read only when a cell is inflated, so it fixes the layout of every cell this adapter
	 * creates.
	 */
	private boolean isA3MFP=false;
	boolean isDown = false;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewhold; 
		if(convertView == null) {
			if(isA3MFP){
				convertView= View.inflate(mContext, R.layout.ingrid_printersmanage_a3mfp, null);
			}else{
				convertView= View.inflate(mContext, R.layout.ingrid_printersmanage, null);
			}
			viewhold = new ViewHolder();
			viewhold.item_layout_root = (LinearLayout) convertView.findViewById(R.id.item_layout_root);
			viewhold.item_line_vertical = convertView.findViewById(R.id.item_line_vertical);
			viewhold.item_bs_image = (ImageView) convertView.findViewById(R.id.ingrid_pm_image);
			viewhold.item_bs_status = (ImageView) convertView.findViewById(R.id.ingrid_pm_status);
			viewhold.item_bs_text = (TextView) convertView.findViewById(R.id.ingrid_pm_name);
			viewhold.item_layout_operate = (LinearLayout) convertView.findViewById(R.id.item_layout_operate);
			viewhold.item_operate_delete = (ImageView) convertView.findViewById(R.id.item_operate_delete);
			viewhold.item_operate_au = (ImageView) convertView.findViewById(R.id.item_operate_au);
			viewhold.item_progress = (DownView) convertView.findViewById(R.id.item_progress);
		     convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHolder) convertView.getTag();
		}
		
		ServerModel sm = (ServerModel)getItem(position);
		String modelName=sm.getModelName().replace("RICOH S", "S")
							.replace("IPSiO S", "S")
							.replace("Ricoh S", "S")
							.replace("Aficio S", "S")
							.replace("Aficio\u2122", "")
							.replace("RICOH MP", "MP");
		viewhold.item_bs_text.setText(modelName);
		String endtimeString="";
		String nowtimeString="";
		// Status 0 clears the badge and blanks the action button. Status 1 is checked against the
		// regional release date. Any other value shows the update badge and button.
		if(sm.getVersionStatus()==0){
			viewhold.item_bs_status.setImageBitmap(null);
			viewhold.item_operate_au.setImageBitmap(null);
			viewhold.item_operate_au.setBackgroundColor(Color.TRANSPARENT);
		}else if(sm.getVersionStatus()==1){
			 // Today's date, as yyyy/MM/dd, is compared with the region's release date below.
			 nowtimeString=Utils.getNowTime("yyyy/MM/dd");
			 Log.i("zzzz", "nowtimeString--->"+nowtimeString);
			switch (Utils.locationAR) {
			case cn:
				endtimeString=sm.getReleaseDateCN();
				break;
			case jp:
				endtimeString=sm.getReleaseDateJP();
				break;
			case us:
				endtimeString=sm.getReleaseDateUS();
				break;
			case eu:
				endtimeString=sm.getReleaseDateEU();
				break;
			case ap:
				endtimeString=sm.getReleaseDateAP();
				break;
			case la:
				endtimeString=sm.getReleaseDateLA();
				break;
			// Regions outside the listed cases use the JP release date.
			default:
				endtimeString=sm.getReleaseDateJP();
				break;
			}
			 Log.i("zzzz", "endtimeString---->"+endtimeString);
			 // a model counts as new for 90 days after its regional release date
			 if(Utils.TimeCompare(nowtimeString, endtimeString,90)){
				 viewhold.item_bs_status.setImageResource(R.drawable.icon_new);
				 viewhold.item_operate_au.setImageResource(R.drawable.btn_pm_download); 
				 viewhold.item_operate_au.setBackgroundResource(R.drawable.pm_new_background);
			 }else{
				 viewhold.item_bs_status.setImageBitmap(null);
				 viewhold.item_operate_au.setImageBitmap(null);
				 viewhold.item_operate_au.setBackgroundColor(Color.TRANSPARENT);
			 }
		}else{
			// Removes the cached image files stored under both the HOST and the HOSTS key names,
			// and clears the whole in-memory image cache. The image lookup at the end of getView
			// then starts without them. Each ':', '/' and '.' in the key becomes '_', e.g. a model
			// image path img/p.png ends in img_p_png. This runs on every bind of such a model.
			String CACHE_FOLDER= mContext.getFilesDir().getPath() + File.separator+"ImageCache"+File.separator;
			String name=Utils.HOST + sm.getModelImg();
			String name_https=Utils.HOSTS +sm.getModelImg();
			name=name.replace(":", "_").replace("/", "_").replace(".", "_");
			name_https=name_https.replace(":", "_").replace("/", "_").replace(".", "_");
			File file_http = new File(CACHE_FOLDER + name);
			if(file_http.exists()){
				file_http.delete();
			}
			File file_https=new File(CACHE_FOLDER + name_https);
			if(file_https.exists()){
				file_https.delete();
			}
			TnImageCache.IMAGE_CACHE.clear();
			viewhold.item_bs_status.setImageResource(R.drawable.icon_update);
			viewhold.item_operate_au.setImageResource(R.drawable.btn_pm_update);
			viewhold.item_operate_au.setBackgroundResource(R.drawable.pm_u_background);
		}

		// A fresh listener is attached on each bind so that it captures this row's model.
		viewhold.item_operate_delete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Ids below 5 cannot be deleted and only get a toast. Any other model is
				// unselected, set to install status -1 and version status 0, saved, and reported
				// to the listener before the grid redraws.
				if(sm.getModelId()<5){
					Toast.makeText(mContext, R.string.cannotdelete, Toast.LENGTH_SHORT).show();
				}else{
					sm.setBeChoosed(false);
					sm.setInstallStatus(-1);
					sm.setVersionStatus(0);
					DbOperate db=new DbOperate();
					db.updateServerModel(mContext, sm);
					modelStatusUdListener.deleteChoosePrinter(sm.getModelId());
					notifyDataSetChanged();
				}
			}
		});
		// The progress bar is hidden on every bind. onProgressUpdate makes it visible again while
		// a download for that view is still running.
		viewhold.item_bs_status.setVisibility(View.VISIBLE);
		viewhold.item_progress.setVisibility(View.INVISIBLE);
		// Only the chosen model shows the highlighted background, the divider and the action
		// buttons.
		if (sm.isBeChoosed()) {
			viewhold.item_layout_root.setBackgroundResource(R.drawable.model_background);
			viewhold.item_line_vertical.setVisibility(View.VISIBLE);
			viewhold.item_layout_operate.setVisibility(View.VISIBLE);
		} else {
			viewhold.item_layout_root.setBackgroundResource(android.R.color.transparent);
			viewhold.item_line_vertical.setVisibility(View.INVISIBLE);
			viewhold.item_layout_operate.setVisibility(View.INVISIBLE);
		}
		
		// Install status 0 shows the delete button, greyed for ids below 5, and the image at full
		// opacity. Any other status hides delete, turns the action button into download and fades
		// the image.
		if(sm.getInstallStatus()==0){
			viewhold.item_operate_delete.setVisibility(View.VISIBLE);
			if(sm.getModelId()<5){
				viewhold.item_operate_delete.setBackgroundResource(R.drawable.pm_d_background_disable);
			}else{
				viewhold.item_operate_delete.setBackgroundResource(R.drawable.pm_d_background);
			}
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				viewhold.item_bs_image.setAlpha(1.0f);
			} else {
				viewhold.item_bs_image.setImageAlpha(255);
			}
		} else{
			viewhold.item_operate_delete.setVisibility(View.INVISIBLE);
		 	viewhold.item_operate_au.setImageResource(R.drawable.btn_pm_download); 
			viewhold.item_operate_au.setBackgroundResource(R.drawable.pm_new_background);
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				viewhold.item_bs_image.setAlpha(0.5f);
			} else {
				viewhold.item_bs_image.setImageAlpha(175);
			}
		}
		// Undoes the dimming a download left on a recycled button.
		viewhold.item_operate_au.setAlpha(1.0f);
		// The click listener needs a final reference to this row's views to start the download and
		// update them.
		final ViewHolder holder = viewhold;
		viewhold.item_operate_au.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// The download starts only when the model is not installed or its version status
				// is 2. Any other press does nothing.
				if(sm.getInstallStatus()!=0||sm.getVersionStatus()==2){
					// Stays true until onPostExecute clears it.
					Utils.isZipDown=true;
					dfa=new DownFileAsy();
					// The argument order must match the casts in doInBackground: url path, name,
					// progress view, model, action button.
					dfa.execute(sm.getModelUrl(),sm.getModelName(), holder.item_progress ,sm,holder.item_operate_au);
					// onPostExecute makes the button clickable again only for an empty, null or
					// "neterror" result.
					holder.item_operate_au.setClickable(false);
					holder.item_progress.setVisibility(View.VISIBLE);
					holder.item_operate_au.setAlpha(0.5f);
				}
			}
			
		});
		// isHttps reflects the latest download attempt of any model, not necessarily this one.
		if(isHttps){
			TnImageCache.IMAGE_CACHE.get(Utils.HOSTS + sm.getModelImg(), viewhold.item_bs_image);
		}else{
			TnImageCache.IMAGE_CACHE.get(Utils.HOST + sm.getModelImg(), viewhold.item_bs_image);
		}
		return convertView;
	}
	class ViewHolder {
		LinearLayout item_layout_root;
		View item_line_vertical;
		ImageView item_bs_image;
		ImageView item_bs_status;
		TextView item_bs_text;
		LinearLayout item_layout_operate;
		ImageView item_operate_delete;
		ImageView item_operate_au;
		DownView item_progress;

	}
	/**
	 * Downloads one model zip into app storage and shows progress as a fraction on the cell's
	 * DownView. It then unpacks the zip under files/A4. The result is whatever
	 * ZipUtils.UnZipFolder returns, "neterror", or null.
	 */
	class DownFileAsy extends AsyncTask<Object, Float, String> {

		String downUrl = "";
		String printerName = "";
		String printerPath = "";
		DownView text = null;
		ImageView image = null;
		ServerModel sm = null;
		String http_request=null;
		/**
		 * Any exception in this first attempt, including a failed file open or unzip, hands the
		 * whole download to do_http, which starts again from the beginning.
		 */
		protected String doInBackground(Object... params) {
			downUrl = (String) params[0];
			printerName = (String) params[1];
			text = (DownView) params[2];
			sm = (ServerModel) params[3];
			image = (ImageView) params[4];
			String s;
			try {
	    	        URL https_url= new URL(Utils.HOSTS+downUrl);
			HttpURLConnection conn = (HttpURLConnection) https_url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Set before the response is known, so getView may read true while the request is
			// still in flight.
			isHttps=true;
			// On a non-200 reply the flag is cleared and a new connection to Utils.HOSTS plus
			// downUrl is opened. The response code of that connection decides below.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			}else{
				isHttps=false;
				https_url=new URL(Utils.HOSTS + downUrl);
				conn = (HttpURLConnection) https_url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);

			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				byte[] buffer = new byte[2048];
				int ac=0;
				// getContentLength is -1 when the server sends no length, which makes the
				// published fractions negative.
				int contentlength=conn.getContentLength() ;
				int byteOffset = 0;
				int byteCount = 0;
				// The zip is written to the files folder plus "/" plus downUrl. Folders in downUrl
				// must already exist, or FileOutputStream throws and do_http is tried.
				String zipPath = mContext.getFilesDir().getPath() + "/" +downUrl;
				File zipFile=new File(zipPath);
				OutputStream os = new FileOutputStream(zipFile);
				while ((ac = is.read(buffer)) >= 0) {
					os.write(buffer, byteOffset, ac);
					os.flush();
					byteCount += ac;
					// e.g. 1024 of 4096 bytes publishes 0.25.
					publishProgress((float) byteCount / contentlength);
				}
				os.close();
				is.close();
				String folderPath=mContext.getFilesDir().getPath() + "/"+"A4";
				printerPath=ZipUtils.UnZipFolder(zipPath, folderPath);
				s=printerPath;
			} else {
				s="neterror";	
			}
			}catch(Exception e){
				http_request=do_http(downUrl,printerName,text,sm,image);
				s=http_request;
			}
			return s;
		}
		
		/**
		 * Repeats the same download and unzip steps. Returns the unpacked path on success,
		 * "neterror" for a non-200 reply, a refused connection or a timeout, and null for a
		 * malformed URL or any other exception.
		 */
		public  String  do_http(String downUrl,String printerName,DownView text,ServerModel sm,ImageView image)
		{
			URL  url;
			isHttps=false;
			try {
					url = new URL (Utils.HOSTS + downUrl);
					HttpURLConnection conn = (HttpURLConnection)  url.openConnection();
					conn.setConnectTimeout(10000);
		            conn.setReadTimeout(10000);
					if (conn.getResponseCode()== 200){
						InputStream is = conn.getInputStream();
						byte  [] buffer = new byte[2048];
						int ac=0;
						int contentlength=conn.getContentLength() ;
						int byteOffset = 0;
						int byteCount = 0;
						String zipPath = mContext.getFilesDir().getPath() + "/" +downUrl;
						File zipFile = new File(zipPath);
						OutputStream os = new FileOutputStream(zipFile);
						while ((ac = is.read(buffer)) >= 0) {
							
							os.write(buffer, byteOffset, ac);
							os.flush();
							byteCount += ac;
							publishProgress((float) byteCount / contentlength);
						}
						os.close();
						is.close();
						String folderPath=mContext.getFilesDir().getPath() + "/"+"A4";
						printerPath=ZipUtils.UnZipFolder(zipPath, folderPath);
						return printerPath;
					} else
					{
						return "neterror";
					}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch(ConnectException e) {
				e.printStackTrace();
				return "neterror";
			} catch(SocketTimeoutException e) {
				e.printStackTrace();
				return "neterror";
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return null;
		}

		@Override
		protected void onProgressUpdate(Float... values) {
			super.onProgressUpdate(values);
			// Without a progress view there is nothing to draw.
			if(text==null) return;
			if (text.getVisibility() == View.INVISIBLE) {
				text.setVisibility(View.VISIBLE);
			}
			// Statuses 0 and 1 draw with one set of values and every other status with another;
			// the four ints go straight to DownView.setRate.
			if(sm.getVersionStatus()==0){
				text.setRate(values[0], 175, 0, 153, 255);
				text.postInvalidate(); 
				
			}else if(sm.getVersionStatus()==1){
				text.setRate(values[0], 175, 0, 153, 255);
				text.postInvalidate(); 
			}else{
				text.setRate(values[0], 175, 0, 203, 152);
				text.postInvalidate(); 
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The listener gets every result, including null and "neterror".
			modelStatusUdListener.setDownloadPath(result);
			Utils.isZipDown=false;
			// Without a progress view, the action button is left as the click handler set it.
			if(text == null) return;
			text.setRate(0f, 255, 255, 255, 255);
			text.postInvalidate(); 
			text.setVisibility(View.INVISIBLE);
			// On failure the action button is re-enabled for another try. On success the model is
			// marked installed with no pending update, unselected, saved, and the grid is redrawn.
			if(TextUtils.isEmpty(result)) {
				image.setAlpha(1.0f);
				image.setClickable(true);
			}else if(result.equals("neterror")){
				image.setAlpha(1.0f);
				image.setClickable(true);
			}else {
					sm.setInstallStatus(0);
					sm.setVersionStatus(0);
					sm.setBeChoosed(false);
					DbOperate db=new DbOperate();
					db.updateServerModel(mContext, sm);
					notifyDataSetChanged();
			}

		}

		@Override
		protected void onCancelled() {
			// Cancellation only clears isDown and skips onPostExecute, so Utils.isZipDown is not
			// reset here.
			isDown = false;
			super.onCancelled();
		}

	}
}
