/*
 * Shows an animated splash screen while a background task prepares the app, then opens A4Model.
 * onCreate reads push extras from the intent and loads both server base URLs from preferences
 * before starting AssetsExtracter. The task saves screen metrics and applies the saved language.
 * It pads the splash to SHOW_TIME_MIN and re-extracts assets and seeds the database when the
 * stored app version differs. It then loads the model list and model-country list from the server
 * when online, or from bundled raw resources otherwise. onPostExecute re-reads the base URLs,
 * which a server load may replace, and forwards the extras.
 */
package com.velralio.ar.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.metaio.sdk.MetaioDebug;
import com.metaio.tools.io.AssetsManager;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerList;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SplashActivity extends Activity{
    /**
     * Held so the task started in onCreate stays referenced; it runs once per launch.
     */
    private AssetsExtracter mTask;
    ImageView splashloading_iv;
    /**
     * Same object as this, used as the Context passed to Utils and DbOperate calls from the
     * background task.
     */
    private SplashActivity splashActivity;
    private AnimationDrawable animationDrawable;
    SharedPreferences sharedPrefs;
    /**
     * Shared editor for sharedPrefs; every write in this class ends with commit(), so values are
     * stored synchronously, including on the worker thread.
     */
    SharedPreferences.Editor editor;
    /********************首次进入应用时候，判断系统语言****************/
    Locale locales[] = new Locale[]{Locale.US, Locale.CHINA, Locale.JAPAN};
    /**
     * Index into pdfpaths picked from the detected language; see the mapping in doInBackground.
     */
    int ctIndex=0;
    /**
     * Order is cn, jp, en, which differs from the locales order, hence the separate ctIndex
     * mapping.
     */
    private String[] pdfpaths = { "RICOH_Marker_cn.pdf", "RICOH_Marker_jp.pdf", "RICOH_Marker_en.pdf"};
    /**
     * Marker XML paths relative to the app's data files; each one becomes a database row when the
     * app version changes.
     */
    ArrayList<String > xmlPathList=new ArrayList<String>();
    /**
     * Clears first so a repeated call cannot add duplicate paths.
     */
    private void initPathList(){
        xmlPathList.clear();
        xmlPathList.add("A4/m0001/m0001.xml");
        xmlPathList.add("A4/m0002/m0002.xml");
        xmlPathList.add("A4/m0003/m0003.xml");
        xmlPathList.add("A4/m0004/m0004.xml");
        xmlPathList.add("A4/m0005/m0005.xml");
        xmlPathList.add("A4/m0006/m0006.xml");
        xmlPathList.add("A4/m0007/m0007.xml");
        xmlPathList.add("A4/m0008/m0008.xml");
        xmlPathList.add("A4/m0009/m0009.xml");
        xmlPathList.add("A4/m0010/m0010.xml");
        xmlPathList.add("A4/m0012/m0012.xml");
        xmlPathList.add("A4/m0013/m0013.xml");
        xmlPathList.add("A4/m0014/m0014.xml");
        xmlPathList.add("A4/m0015/m0015.xml");
        xmlPathList.add("A4/m0016/m0016.xml");
        xmlPathList.add("A4/m0017/m0017.xml");
        xmlPathList.add("A4/m0025/m0025.xml");
        xmlPathList.add("A4/m0026/m0026.xml");


    }
    /**
     * Minimum splash time in milliseconds; doInBackground sleeps for whatever part of it the setup
     * did not use.
     */
    public static final long SHOW_TIME_MIN = 700L;
    /**
     * Push payload and text fields, empty unless the launching intent has extras; passed on
     * unchanged to A4Model.
     */
    String extra="";
    String title="";
    String text="";
    String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashActivity = this;
        setContentView(R.layout.activity_main);
        splashloading_iv = (ImageView) findViewById(R.id.splashloading_iv);
        splashloading_iv.setImageResource(R.drawable.splashloading);
        animationDrawable = (AnimationDrawable) splashloading_iv.getDrawable();
        animationDrawable.start();
        MobclickAgent.setDebugMode(true);
        initPathList();
        Intent intent_=getIntent();
        if(intent_!=null){
            if(intent_.getExtras()!=null){
                // The "com.parse.Data" value is forwarded to A4Model under the key "tuisong"; the
                // other three keep their names.
                extra= intent_.getExtras().getString("com.parse.Data");
                title=getIntent().getStringExtra("title");
                text=getIntent().getStringExtra("text");
                url=getIntent().getStringExtra("url");
            }
        }


        sharedPrefs = getSharedPreferences(Utils.SP_Name,MODE_PRIVATE);
        editor=sharedPrefs.edit();
        // Resets the stored current position to 0 on every launch.
        editor.putInt(Utils.SP_CURPOSITION,0).commit();
        // Defaults apply until a server model list fetched over https stores its own host URLs.
        Utils.HOST=sharedPrefs.getString(Utils.SP_ARHOST,"http://support.device-vendor.example/services/device/ar/");
        Utils.HOSTS=sharedPrefs.getString(Utils.SP_ARHOSTS,"https://support.device-vendor.example/services/device/ar/");
        MetaioDebug.enableLogging(false);
        // 复制dat等文件
        mTask = new AssetsExtracter();
        // The int argument is not read by doInBackground.
        mTask.execute(0);

    }

    /**
     * 类: AssetsExtracter
     * 描述:pdf资源的复制
     */
    private class AssetsExtracter extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Boolean doInBackground(Integer... params) {
            Configuration config ;
            DisplayMetrics dm ;
            long startTime = System.currentTimeMillis();
            config = getResources().getConfiguration();
            dm = getResources().getDisplayMetrics();
            Locale lan = config.locale ;
            //获取屏幕宽和高
            Utils.mWidth = dm.widthPixels;  //公用提供
            Utils.mHeight = dm.heightPixels; //公用提供
            // Scale is relative to a 480-pixel-wide layout, so a 1080-pixel-wide screen gives 1080
            // / 480 = 2.25.
            Utils.scale=dm.widthPixels/480f;
            Utils.desityScale=dm.density;
            editor.putFloat(Utils.sp_scale,Utils.scale).putFloat(Utils.sp_desityScale,Utils.desityScale).putInt(Utils.sp_mWith,Utils.mWidth).
                    putInt(Utils.sp_mHeight,Utils.mHeight).commit();
            // Matches on language only, so an en-GB device still gives index 0 and zh-TW gives 1.
            int lanindex=backIndexLanguage(lan);
            String regionState=Utils.getRegionState(splashActivity,lan.getCountry());
            // The saved language wins over the detected one and is used below as an index into
            // locales, so it must stay within 0 to 2.
            int localelanguage_index=sharedPrefs.getInt(Utils.SP_LANGUAGE,lanindex);
            // Maps locales order to pdfpaths order: 1 (CHINA) to 0 (cn), 2 (JAPAN) to 1 (jp), and
            // 0 (US) to 2 (en).
            if (lanindex==1){
                ctIndex = 0;
            }else if(lanindex==2){
                ctIndex=1;
            }else{
                ctIndex=2;
            }
            // Region state is stored only when absent, so the detected language, locale and region
            // are recorded once and later launches keep them.
            if (sharedPrefs.getString(Utils.SP_REGIONSTATE, null) == null) {
                editor.putInt(Utils.SP_LANGUAGE, lanindex).putInt(Utils.SP_LOCALE, ctIndex).putString(Utils.SP_REGIONSTATE, regionState).commit();
            }
            config.locale = locales[localelanguage_index];
            // Applying the locale here means resources loaded after this, including in A4Model,
            // use the saved language.
            getResources().updateConfiguration(config, dm);
            long elapsedMilliSeconds = System.currentTimeMillis() - startTime;
            // Example: if the setup above took 200 ms, the thread sleeps 500 ms so the splash
            // shows for at least 700 ms.
            if (elapsedMilliSeconds < SHOW_TIME_MIN) {
                try {
                    Thread.sleep(SHOW_TIME_MIN - elapsedMilliSeconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int version_code = Utils.getAppVersionCode(splashActivity);
            // Assets are re-extracted and the database reseeded whenever the stored version
            // differs from the installed one, including on first run when the stored default is 0.
            if(sharedPrefs.getInt(Utils.SP_APPVERSION, 0)!=version_code){
                // For version codes up to 10 the extracted A4 folder under the internal files
                // directory is removed before extraction.
                if(version_code<=10){//清空之前的解压文件
                    File afile = new File(getFilesDir().getPath() + File.separator + "A4");
                    Utils.deleteFiles(afile);
                }
                //删除之前存放的pdf文件
                try {
                    for (int i=0;i<pdfpaths.length;i++){
                        // Uses the external storage root when mounted, otherwise a fixed fallback
                        // directory.
                        String filepath_ = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/" + pdfpaths[i] : "/storage/emmc/" + pdfpaths[i];
                        File file=new File(filepath_);
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    AssetsManager.extractAllAssets(getApplicationContext(),true);
                    // Each marker file's content, converted by Utils.changeInputString, is parsed
                    // by Gson into a PrinterModel and inserted with the path as key data and 0 as
                    // the second value.
                    for (int i=0;i<xmlPathList.size();i++){
                        String xmlPath=Utils.getDataFilePath(splashActivity,xmlPathList.get(i));
                        PrinterModel	printerModel=gson.fromJson(Utils.changeInputString(xmlPath), PrinterModel.class);
                        db.insertData(splashActivity, xmlPath, 0, printerModel);
                    }
                }
                catch (IOException e)
                {
                    MetaioDebug.log(Log.ERROR, "Error extracting assets: "+e.getMessage());
                    MetaioDebug.printStackTrace(Log.ERROR, e);

                    // Returning here skips the model list loading; onPostExecute ignores the
                    // result and still opens A4Model.
                    return false;
                }

            }

            // The server path falls back to bundled resources itself on a non-200 reply or an
            // exception, so both branches end with some model data in the database.
            if(Utils.IsHaveInternet(splashActivity)){
                insertModellistByServer();
            }else{
                insertModellistByRes();
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // Re-read because an https server response may have replaced the stored hosts during
            // the task.
            Utils.HOST = sharedPrefs.getString(Utils.SP_ARHOST,"http://support.device-vendor.example/services/device/ar/");
            Utils.HOSTS=sharedPrefs.getString(Utils.SP_ARHOSTS,"https://support.device-vendor.example/services/device/ar/");
            toA4Model();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        System.out.println(getDeviceInfo(splashActivity));
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 得到设备的唯一识别码
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the index of the first entry in locales with the same language code, or 0 (US) when
     * none matches.
     */
    private int backIndexLanguage(Locale lan) {
        int ctIndex = 0;
        for (int i=0; i<locales.length; i++) {
            String str = lan.getLanguage();
            String str1 = locales[i].getLanguage();
            if (str.equals(str1)) {
                ctIndex = i;
                break;
            }
        }
        return ctIndex;
    }

    /**
     * 插入本地数据
     */
    private void insertModellistByRes(){
        //	modellist.txt
        InputStream is;
        try {
            is = getResources().openRawResource(R.raw.modellist);
            byte[] buffer = new byte[2 * 1024];
            int bufferOffset = 0;
            int len;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Reads in 2 KB chunks until read returns -1; the offset is always 0 because each
            // chunk is written from the start of the buffer.
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, bufferOffset, len);
                os.flush();
            }
            String content = new String(os.toByteArray(), "UTF-8");
            ServerList serverList=gson.fromJson(content, ServerList.class);
            // a model list already taken from the server is not overwritten by the bundled one
            if (!modelListByServer) {
                db.insertModelList(splashActivity, serverList.getList());
                db.insertModelType(splashActivity,serverList.getTypelist());
            }
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            is = getResources().openRawResource(R.raw.modelcountrylist);
            byte[] buffer = new byte[2 * 1024];
            int bufferOffset = 0;
            int len;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, bufferOffset, len);
                os.flush();
            }
            String content = new String(os.toByteArray(), "UTF-8");
            // The country list is stored as the raw file text, not parsed.
            editor.putString(Utils.SP_ModelCountry, content).commit();
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 服务器据插入数据库
     */
    private void insertModellistByServer(){
        URL url;
        HttpURLConnection conn;
// modellist.txt
        try {
            url = new URL(Utils.HOSTS + "modellist.txt");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Log.w("jj", "response:" + conn.getResponseCode());
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                url = new URL(Utils.HOST + "modellist.txt");
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
            }

            // Calling getResponseCode again returns the reply already received; on the retried
            // connection it performs the request.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[2 * 1024];
                int bufferOffset = 0;
                int len;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) >= 0) {
                    os.write(buffer, bufferOffset, len);
                    os.flush();
                }
                String content = new String(os.toByteArray(), "UTF-8");
                ServerList serverList=gson.fromJson(content, ServerList.class);
                // Host URLs from the response are saved only when the list came over https, so a
                // list fetched over http cannot change the stored hosts.
                if ("https".equalsIgnoreCase(url.getProtocol())) {
                    editor.putString(Utils.SP_ARHOST,serverList.getHOSTURL()).commit();
                    editor.putString(Utils.SP_ARHOSTS,serverList.getHOSTURLS()).commit();
                }
                long a=db.insertModelList(splashActivity, serverList.getList());
                long b=db.insertModelType(splashActivity,serverList.getTypelist());
                // Set after both inserts so a later insertModellistByRes call keeps the server
                // model list.
                modelListByServer = true;

                Log.e("jj", "ByServer a:"+a+" b:"+b);
                os.close();
                is.close();
            } else {
                insertModellistByRes();
            }
            conn.disconnect();
        } catch (Exception e) {

            Log.w("jj", "response22:000000");
        // Retries only modellist.txt over plain http; the country list block below still runs
        // afterwards.
        insertModellistByServer_http_modelList();
        }

        //modelcountrylist.txt
        try {
            url = new URL(Utils.HOSTS + "modelcountrylist.txt");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                url = new URL(Utils.HOST + "modelcountrylist.txt");
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
            }

            Log.w("koko", "response:" + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is  = conn.getInputStream();
                byte[] buffer = new byte[2 * 1024];
                int bufferOffset = 0;
                int len;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) >= 0) {
                    os.write(buffer, bufferOffset, len);
                    os.flush();
                }
                String content = new String(os.toByteArray(), "UTF-8");
                editor.putString(Utils.SP_ModelCountry, content).commit();
                Log.e("koko","Modelcountrylist"+ " ByServer");
                os.close();
                is.close();
            } else {
                // Runs the whole bundled load; its model list part is skipped if the server list
                // was already inserted.
                insertModellistByRes();
            }
            conn.disconnect();

        } catch (Exception e) {
            // Falls back to the http-only fetch of the country list.
            insertModellistByServer_http_countryList();
        }
    }

    /**
     * http-modelListServer
     */
    private void insertModellistByServer_http_modelList() {
        URL url;
        HttpURLConnection conn;
        try {
            url = new URL(Utils.HOST + "modellist.txt");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Log.w("jj", "response:" + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[2 * 1024];
                int bufferOffset = 0;
                int len;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) >= 0) {
                    os.write(buffer, bufferOffset, len);
                    os.flush();
                }
                String content = new String(os.toByteArray(), "UTF-8");
                ServerList serverList = gson.fromJson(content, ServerList.class);
                // The url here is built from the http base, so this check only passes if that base
                // itself starts with https.
                if ("https".equalsIgnoreCase(url.getProtocol())) {
                    editor.putString(Utils.SP_ARHOST, serverList.getHOSTURL()).commit();
                    editor.putString(Utils.SP_ARHOSTS, serverList.getHOSTURLS()).commit();
                }
                long a = db.insertModelList(splashActivity, serverList.getList());
                long b = db.insertModelType(splashActivity, serverList.getTypelist());
                modelListByServer = true;

                Log.e("jj", "ByServer a:" + a + " b:" + b);
                os.close();
                is.close();
            } else {
                insertModellistByRes();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            insertModellistByRes();
        }
    }

    /**
     * http-countryListServer
     */
    private void insertModellistByServer_http_countryList() {
        HttpURLConnection conn;
        URL url;
        InputStream is;
        try {
            url = new URL(Utils.HOST + "modelcountrylist.txt");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Log.w("koko", "response:" + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is  = conn.getInputStream();
                byte[] buffer = new byte[2 * 1024];
                int bufferOffset = 0;
                int len;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) >= 0) {
                    os.write(buffer, bufferOffset, len);
                    os.flush();
                }
                String content = new String(os.toByteArray(), "UTF-8");
                editor.putString(Utils.SP_ModelCountry, content).commit();
                Log.e("koko","Modelcountrylist"+ " ByServer");
                os.close();
                is.close();
            } else {
                insertModellistByRes();
            }
            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            insertModellistByRes();
        }
    }

    /**
     * Passes the push extras on and finishes the splash so back navigation from A4Model does not
     * return here; the fade transition is applied after startActivity.
     */
    private void toA4Model(){
        Intent intent = new Intent(getApplicationContext(), A4Model.class);
        intent.putExtra("tuisong",extra);
        intent.putExtra("title",title);
        intent.putExtra("text",text);
        intent.putExtra("url",url);
        startActivity(intent);
        SplashActivity.this.finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    /**
     * Field initializers run when the activity is constructed, so db and gson exist before
     * onCreate starts the task.
     */
    DbOperate db=new DbOperate();
    Gson gson = new Gson();
    /**
     * False until a server model list is inserted; read by insertModellistByRes to avoid
     * overwriting that data.
     */
    boolean modelListByServer = false;

}
