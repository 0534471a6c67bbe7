package com.velralio.ar.printer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.metaio.sdk.ARViewActivity;
import com.velralio.ar.marker.adpter.SpinnerAp;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.utils.Utils;
import com.velralio.utils.ZipUtils;
import com.rits.lib.view.PushNoticeDialog;
import com.rits.lib.view.RotationView;
import com.rits.lib.view.SwitchButton;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class A4Model extends ARViewActivity implements BankChooseListener, OptionsChooseListener, ModelStatusUpdateListener{

    private A4Model mThis;
    public static String pushRecAction = "com.ARumengPush";

    FrameLayout a4model_frame;
    LinearLayout layout;
    private RotationView rview;
    private TextView set_title;
    private TextView set_country_text;
    private TextView set_language_text;
    private TextView set_cubedisplay_text;
    private TextView set_tag_text;
    private TextView set_gps_text;
    private TextView set_manage_btn;
    private Button set_ok_btn;
    private TextView language_selected;
    private TextView country_selected;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    PopupWindow m_popupWindow;
    SpinnerAp spinnerAdapter;
    int langIndex;
    ArrayList<String> langalist = new ArrayList<String>();
    ArrayList<String> countrylist = new ArrayList<String>();
    PushNoticeDialog mdialog;
    PushRec pushRec;
    String title = "";
    String text = "";
    String url = "";
    int item_set = 0;
    boolean isDown = false;

    public void showDialog(String title, String content, final String url)
    {
        if(mdialog != null && mdialog.isShow()){
            return;
        }
        // type 0: plain notice, type 1: notice with a link to open
        if(TextUtils.isEmpty(url))
        {
            mdialog = new PushNoticeDialog(A4Model.this, 0);
        }
        else
        {
            mdialog = new PushNoticeDialog(A4Model.this, 1);
        }
        mdialog.setTitle(title);
        mdialog.setContent(content);
        mdialog.setOnExitListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                mdialog.dismiss();
            }
        });
        mdialog.setOnCancelListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        mdialog.setOnOkListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

    public void registPushRec ()
    {
        pushRec = new PushRec();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(pushRecAction);
        this.registerReceiver(pushRec, intentFilter);
    }

    public void unregisterReceiver()
    {
        if(pushRec != null)
        {
            unregisterReceiver(pushRec);
        }
    }

    private void showCardMessage() {

        InAppMessageManager.getInstance(A4Model.this).showCardMessage(
                A4Model.this, Utils.getRegionState(this, getLocalCountry()),
                new IUmengInAppMsgCloseCallback() {
                    @Override
                    public void onColse() {
                    }
                });
    }

    public class PushRec extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ac = intent.getAction();
            if(ac.equals(pushRecAction))
            {
                title = intent.getStringExtra("title");
                text = intent.getStringExtra("text");
                url = intent.getStringExtra("url");
                showDialog(title, text,url);
            }
        }

    }

    class DownFileAsy extends AsyncTask<String, Float, Boolean>
    {
        String downUrl = "";
        String printerName = "";
        String printerPath = "";
        @Override
        protected Boolean doInBackground(String... params) {
            downUrl = params[0];
            printerName = params[1];
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[2048];
                    int contentlength = conn.getContentLength();
                    int ac = 0;
                    int ab = 0;

                    String zipPath = mThis.getFilesDir().getPath()+"/remy_mf.zip";
                    File zipFile = new File(zipPath);
                    OutputStream os = new FileOutputStream(zipFile);
                    while ((ac = is.read(buffer)) >= 0) {
                        os.write(buffer, 0, ac);
                        os.flush();
                        ab += ac;
                        rview.paint((float)ab / contentlength);
                    }
                    os.close();
                    is.close();
                    String folderPath = mThis.getFilesDir().getPath()+"/"+"A4";
                    printerPath = ZipUtils.UnZipFolder(zipPath, folderPath);

                    return true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result){
                rview.stopScan();
                rview.setVisibility(View.INVISIBLE);
                Message msg = mHandler.obtainMessage(19);
                Bundle bundle = new Bundle();
                bundle.putString("printerPath", printerPath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }else {
                RicohToast(mThis, R.string.qr_tip_msg_downfail, Gravity.BOTTOM);
                Message msg =mHandler.obtainMessage(18);
                mHandler.sendMessageDelayed(msg, 1500);
            }
        }

        @Override
        protected void onCancelled() {
            isDown = false;
            super.onCancelled();
        }
    }

    class SetDialog extends Dialog
    {
        private SwitchButton set_cubedisplay_switch;
        boolean beChecked;

        public SetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_set);
            setCanceledOnTouchOutside(false);
            set_title = (TextView) findViewById(R.id.set_title);
            set_country_text = (TextView) findViewById(R.id.set_country_text);
            set_language_text = (TextView) findViewById(R.id.set_language_text);
            set_cubedisplay_text = (TextView) findViewById(R.id.set_cubedisplay_text);
            set_tag_text = (TextView) findViewById(R.id.set_tag_text);
            set_gps_text = (TextView) findViewById(R.id.set_gps_text);
            set_cubedisplay_switch = (SwitchButton) findViewById(R.id.set_cubedisplay_switch);
            set_manage_btn = (TextView) findViewById(R.id.set_manage_btn);
            set_ok_btn = (Button) findViewById(R.id.set_ok_btn);
            country_selected = (TextView) findViewById(R.id.country_selected);
            country_selected.setText(countrylist.get(sp.getInt(Utils.SP_LOCALE, 0)));
            language_selected = (TextView) findViewById(R.id.language_selected);
            language_selected.setText(langalist.get(sp.getInt(Utils.SP_LANGUAGE, 0)));
            beChecked = sp.getBoolean("cubedisplay", true);
            set_cubedisplay_switch.setChecked(beChecked);

            country_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    initRegionManagePop();
                }
            });
            // language selection
            language_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item_set = 2;
                    initLanguageSetPop();
                    // show the language list below the clicked view
                    if (m_popupWindow != null && !m_popupWindow.isShowing()) {
                        m_popupWindow.showAsDropDown(v);
                        spinnerAdapter.setData(langIndex, clicked);
                    }
                }
            });
            set_cubedisplay_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    beChecked = isChecked;
                    editor.putBoolean("cubedisplay", beChecked).commit();
                    setCubeShow(!beChecked);
                    setTagShow(!beChecked);
                }
            });
            set_manage_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    initPrinterManagePop();
                }
            });
            set_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a4model_frame.setForeground(null);
                    dismiss();
                }
            });
        }

        @Override
        public void onBackPressed() {
            a4model_frame.setForeground(null);
            super.onBackPressed();
        }
    }

    class InfoDialog extends Dialog
    {
        public TextView info;

        public InfoDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.dialog_changemarker);
            String values = A4Model.this.getResources().getString(R.string.change_marker);
            info = (TextView) findViewById(R.id.change_info);
            info.setText(Html.fromHtml(values));
        }
    }
}
