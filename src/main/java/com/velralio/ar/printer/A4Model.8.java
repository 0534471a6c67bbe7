package com.velralio.ar.printer;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.Vector3d;
import com.velralio.ar.marker.adpter.ModeAdapter;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.utils.Utils;
import com.rits.lib.view.RotationView;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class A4Model extends ARViewActivity implements BankChooseListener, OptionsChooseListener, ModelStatusUpdateListener {

    Button btn_inner;
    Button btn_others;
    Button btn_bank;
    Button btn_adf;
    Button btn_mu;
    Button btn_lct;

    private TextView set_country_text;

    TextView recommend;
    TextView pop_regionChoose;
    private IGeometry cube_red;
    private IGeometry cube_yellow;
    private IGeometry mCube;
    private RotationView rview;
    Button tr01_minus;
    Button tr01_plus;
    Button tr02_minus;
    Button tr02_plus;
    Button tr03_minus;
    Button tr03_plus;

    TextView pop_backToSet;

    private A4Model mThis;
    RelativeLayout guidelayout;
    RelativeLayout a4modellayout;

    private ModelLocation showLocationModel;
    Button model_specs;
    Button recommend_model_go;
    ModeAdapter mdAdapter;
    TextView mode_selected;
    TextView cur_model_name;

    private Button set_ok_btn;
    SharedPreferences sp;
    Toast toast;

    TextView funCopy;
    TextView funPrint;
    TextView funScan;
    TextView funFax;

    ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
    ArrayList<String> list = new ArrayList<String>();

    int systemID = 0;

    // cube actual size
    int cl = 42;
    int cw = 39;
    int ch = 44;

    int cl_this;
    int cw_this;
    int ch_this;

    View qrview;
    FrameLayout a4model_frame;

    ListView mode_list;
    private long exitTime = 0;

    Locale locales[] = {Locale.US, Locale.CHINA, Locale.JAPAN};
    private TextView set_language_text;
    private TextView set_cubedisplay_text;
    private TextView set_tag_text;
    private TextView set_title;
    private TextView set_gps_text;
    private TextView set_manage_btn;

    private String tmailUrl;
    String umtags[] = { "CN", "JP", "US", "EU", "AP", "LA" };

    boolean isDown = false;

    private void updateModelistShow(PrinterModel pm) {

        this.tmailUrl = this.showLocationModel.getModelBuyUrl();

        // Shortens vendor prefixes, e.g. "RICOH SP 213" becomes "SP 213" and "RICOH MP 2014"
        // becomes "MP 2014". The replacements run in order and each replaces every occurrence.
        String model = showLocationModel.getModelName().replace("RICOH S", "S").replace("IPSiO S", "S").replace("Ricoh S", "S")
                .replace("Aficio S", "S").replace("Aficio™", "").replace("RICOH MP", "MP");
        cur_model_name.setText(model);

        cur_model_name.setSingleLine();
        cur_model_name.setEllipsize(TextUtils.TruncateAt.END);
        // Ellipsizes to the item width minus 110 pixels, so a long model name is cut with "…"
        // before it reaches mode_selected.
        CharSequence singleModel = TextUtils.ellipsize(model, mode_selected.getPaint(), getResources().getDimension(R.dimen.modeitem_width) - 110, TextUtils.TruncateAt.END);
        mode_selected.setText(singleModel);

        // The adapter is reset and reattached on every model change, and the list stays hidden
        // until it is opened again.
        mdAdapter.setData(sp, clicked, curPmlist);
        mode_list.setAdapter(mdAdapter);
        mdAdapter.notifyDataSetChanged();
        mode_list.setVisibility(View.INVISIBLE);
    }

    private void jiexiCube(String cube) {
        String[] cube_size = cube.split(" ");
        // Splits the first space-separated token on "×" and reads it as width×length×height in
        // that order. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] cube_s = cube_size[0].split("×");

        // Each dimension is divided by 10 and rounded to an int, so "420×390×440" gives cw=42,
        // cl=39, ch=44, and "425×..." rounds 42.5 up to 43.
        cw = Math.round(Float.parseFloat(cube_s[0]) / 10); //width
        cl = Math.round(Float.parseFloat(cube_s[1]) / 10); //length
        ch = Math.round(Float.parseFloat(cube_s[2]) / 10); //height

        // Copying the parsed sizes into the *_this fields makes the comparison in whichCube equal
        // on all three axes, so this path always picks the yellow cube.
        cw_this = cw;
        cl_this = cl;
        ch_this = ch;
        whichCube();

        // The "cubedisplay" preference defaults to true, and true hides the cube. This runs before
        // the null check below, so a null mCube would throw here.
        if(sp.getBoolean("cubedisplay", true)){
            mCube.setVisible(false);
        }else{
            mCube.setVisible(true);
        }

        if (mCube != null) {
            setCubeScale();
            mCube.setTranslation(new Vector3d(0f));
        }
    }

    private void enabledCubeTr(boolean flag) {
        tr01_minus.setEnabled(flag);
        tr01_plus.setEnabled(flag);
        tr02_minus.setEnabled(flag);
        tr02_plus.setEnabled(flag);
        tr03_minus.setEnabled(flag);
        tr03_plus.setEnabled(flag);
    }

    private void updateLanguageConfig(int position) {
        Configuration config = getResources().getConfiguration();// 获得设置对象
        DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        Log.e("ARPRINTER_A4Model", "position: " + position + " Dislanguage: " + config.locale.getDisplayLanguage() + " languae:" +
                config.locale.getLanguage() + " country:" +
                config.locale.getCountry() + " disCountry:" +
                config.locale.getDisplayCountry() + " DisplayName:" +
                config.locale.getDisplayName() + " DisplayVariant:" +
                config.locale.getDisplayVariant() + " ISO3Country:" +
                config.locale.getISO3Country()
        );

        // position indexes locales (0 = US, 1 = CHINA, 2 = JAPAN); any other value throws
        // ArrayIndexOutOfBoundsException.
        config.locale = locales[position];
        // updateConfiguration changes only the resources; views already on screen keep their text
        // until updateConfigToViewShow sets it again.
        getResources().updateConfiguration(config, dm);
    }

    private void updateLanguageConfiguration(int position) {
        updateLanguageConfig(position);
        updateConfigToViewShow();
    }

    private void removeChannel(String tmpChannel) {
    }

    public void changeParseChannel(int position) {
        // position indexes umtags, so it must be 0 to 5.
        String tmpChannel = umtags[position];
    }

    private void addTag(final String tag){
        if(!TextUtils.isEmpty(tag)){
            mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                @Override
                public void onMessage(boolean b, List<String> list) {
                    if(b){
                        if(null == list){
                            mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                                @Override
                                public void onMessage(boolean b, ITagManager.Result result) {
                                    if(b){
                                        Log.i("pushtag","addTags: suc   "+tag);
                                    }else{
                                        Log.i("pushtag","addTags: fail   "+tag);
                                    }
                                }
                            },tag);
                        }else{
                            // size() is never negative, so any non-null list takes this branch,
                            // even an empty one.
                            if(list.size() >= 0){
                                String[] tags = list.toArray(new String[0]);
                                for (int ii = 0; ii < tags.length; ii++) {
                                    Log.i("pushtag","tag= "+tags[ii]);
                                }
                                // All existing tags are deleted before the new tag is added, which
                                // leaves the device holding only this tag. The add runs only
                                // inside the delete callback, after deletion succeeds.
                                mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                                    @Override
                                    public void onMessage(boolean b, ITagManager.Result result) {
                                        if(b){
                                            mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                                                @Override
                                                public void onMessage(boolean b, ITagManager.Result result) {
                                                    if(b){
                                                        Log.i("pushtag","getTags: suc   "+tag);
                                                    }else{
                                                        Log.i("pushtag","getTags: fail   "+tag);
                                                    }
                                                }
                                            },tag);
                                            // Logged right after the add request is issued, before
                                            // that add has reported back.
                                            Log.i("pushtag","delete suc ");
                                        }else{
                                            Log.i("pushtag","delete fail ");
                                        }
                                    }
                                },tags);
                            }
                        }
                    }else{
                        Log.i("pushtag","getTags: fail   "+tag);
                    }
                }
            });
        }
    }

    private PushAgent mPushAgent;

    /**
     * Reloads every label from the current locale's resources. The null checks let this run before
     * a given layout has been inflated.
     */
    public void updateConfigToViewShow() {
        if (model_specs != null) model_specs.setText(R.string.Specs);
        if (recommend_model_go != null) recommend_model_go.setText(R.string.Show);
        if (recommend != null) recommend.setText(R.string.recommend);

        if (set_title != null) set_title.setText(R.string.set_title);
        if (set_language_text != null) set_language_text.setText(R.string.set_language);
        if (set_country_text != null) set_country_text.setText(R.string.set_country);
        if (set_cubedisplay_text != null) set_cubedisplay_text.setText(R.string.set_cubedisplay);
        if (set_tag_text != null) set_tag_text.setText(R.string.set_tag);
        if (set_gps_text != null) set_gps_text.setText(R.string.set_gps);
        if (set_ok_btn != null) set_ok_btn.setText(R.string.close_btn);
        if (set_manage_btn != null) set_manage_btn.setText(R.string.set_manage_btn);

        if (funCopy != null) funCopy.setText(R.string.copy);
        if (funPrint != null) funPrint.setText(R.string.print);
        if (funScan != null) funScan.setText(R.string.scan);
        if (funFax != null) funFax.setText(R.string.fax);

        if (pop_backToSet != null) pop_backToSet.setText(R.string.ok_btn);
        if (pop_regionChoose != null) pop_regionChoose.setText(R.string.pop_region_choose);

        if (btn_adf != null) btn_adf.setText(R.string.adfbuttontitle);
        if (btn_others != null) btn_others.setText(R.string.othersbuttontitle);
        if (btn_bank != null) btn_bank.setText(R.string.bankbuttontitle);
        if (btn_inner != null) btn_inner.setText(R.string.innerbuttontitle);
        if (btn_mu != null) btn_mu.setText(R.string.middleunitbuttontitle);
        if (btn_lct != null) btn_lct.setText(R.string.lctbuttontitle);
    }

    /**
     * Yellow is chosen only when the current size is at least the reference size on every axis; a
     * smaller value on any axis selects red. Both cubes are hidden first, so only the chosen one
     * can be visible afterwards.
     */
    public void whichCube() {
        cube_red.setVisible(false);
        cube_yellow.setVisible(false);

        if (cl >= cl_this && ch >= ch_this && cw >= cw_this) {
            mCube = cube_yellow;
            mCube.setCoordinateSystemID(systemID);
        } else {
            mCube = cube_red;
            mCube.setCoordinateSystemID(systemID);
        }

        // With more than one entry in list the chosen cube stays hidden.
        if (list.size() > 1) {
            mCube.setVisible(false);
        } else {
            mCube.setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in priority order: close the visible guide (only once tips were
        // checked), then leave scanning mode, then apply the exit confirmation.
        if (guidelayout != null
                && sp.getBoolean(Utils.SP_tipsChecked, false)
                && guidelayout.getVisibility() == View.VISIBLE) {
            guidelayout.setVisibility(View.GONE);
        } else if (qrview != null) {
            // While isDown is set, Back does nothing in scanning mode.
            if (!isDown) {
                backMarker();
            }
        } else {
            // A second Back within 2000 ms exits; otherwise the toast is shown and the timer
            // restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000){
                RicohToast(mThis,R.string.exit_app,Gravity.BOTTOM);
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    public void backMarker() {
        // Restores marker tracking from the XML in the app files directory before the scan view is
        // removed.
        String peiZhiFile = mThis.getFilesDir().getPath() + "/TrackingData_Marker.xml";
        metaioSDK.setTrackingConfiguration(peiZhiFile);
        a4modellayout.setVisibility(View.VISIBLE);
        rview.stopScan();
        a4model_frame.removeView(qrview);
        // Clearing qrview is what lets onBackPressed fall through to the exit logic next time.
        qrview = null;
    }

    public void RicohToast(Context context, int resTxt, int gravity) {
        // A single Toast is reused, so rapid calls replace the text instead of queueing several
        // toasts. The vertical offset is 100 pixels.
        if (toast != null) {
            toast.setText(resTxt);
        } else {
            toast = Toast.makeText(context, resTxt, Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, 0, 100);
        toast.show();
    }

    public void RicohStringToast(Context context, String resTxt, int gravity) {
        if (toast != null) {
            toast.setText(resTxt);
        } else {
            toast = Toast.makeText(context, resTxt, Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, 0, 100);
        toast.show();
    }

}
