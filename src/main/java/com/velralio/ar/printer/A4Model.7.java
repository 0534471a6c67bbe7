package com.velralio.ar.printer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.ar.marker.adpter.GuideAdapter;
import com.velralio.ar.marker.adpter.ServerModelGridAdapter;
import com.velralio.ar.marker.adpter.SpinnerAp;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerModel;
import com.velralio.ar.marker.model.ServerType;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;
import com.rits.lib.view.MenuViewItem;
import com.rits.lib.view.RotationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class A4Model extends ARViewActivity implements BankChooseListener,
        OptionsChooseListener, ModelStatusUpdateListener {

    private TextView language_selected, country_selected;
    FrameLayout a4model_frame;
    Button btn_bank, btn_cover, btn_cube, btn_df, btn_duplex, btn_fullopen,
            btn_print, btn_tray, showOrHidden, btn_next, btn_pre,
            btn_option;
    RelativeLayout qrshowlayout, layout_scanview;
    LinearLayout layout, cube_controller;
    Button qr_btnback;
    GridView pv, dial_grid;

    int item = 0;
    private A4Model mThis;
    ViewPager pager;
    SpinnerAp spinnerAdapter;
    ServerModelGridAdapter tempAdpater;
    ArrayList<ServerType> typelist, typelist_temp;
    ArrayList<ServerModel> tempList;
    View qrview, contentView;
    private RotationView rview;
    PopupWindow m_popupWindow;
    private PrinterModel showModel;
    ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
    ArrayList<String> langalist = new ArrayList<String>();
    ArrayList<String> countrylist = new ArrayList<String>();
    ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();
    ArrayList<String> list = new ArrayList<String>();
    private IGeometry mCube, mTag;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    int ctIndex, langIndex, model_curId;

    MenuViewItem region_asia, region_cn, region_eu, region_jp,
            region_latin, region_na;
    String regionState;
    TextView pop_regionChoose, pop_backToSet, qr_tip_msg;
    int flag_mode = 0;

    TextView typeName;
    Button tr01_minus, tr01_plus, tr02_minus, tr02_plus, tr03_minus,
            tr03_plus;
    ListView lang_list;

    private String tempArea = "";
    boolean isModelShow = true;
    int cubechangevalue = 1;

    public void initQrShowView() {
        // The QR overlay is added on top of the existing children of a4model_frame.
        qrview = View.inflate(mThis, R.layout.qrshow, null);
        a4model_frame.addView(qrview);
        qrshowlayout = (RelativeLayout) qrview
                .findViewById(R.id.qrshowlayout);
        layout_scanview = (RelativeLayout) qrview
                .findViewById(R.id.layout_scanview);
        qr_btnback = (Button) qrview.findViewById(R.id.qr_btnback);
        qr_tip_msg = (TextView) qrview.findViewById(R.id.qr_tip_msg);
        qr_btnback.setOnClickListener(clicked);
        rview = new RotationView(mThis);
        // The RotationView fills the scan layout and is centred within it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        rview.setLayoutParams(lp);
        layout_scanview.addView(rview);
    }

    public void changeRegionStatus(View v, String sp_area, int index) {
        // Re-selecting the region already in tempArea does nothing, so repeated taps do not reload
        // the model list. initRegionManagePop clears tempArea before its first call so that the
        // stored region is always applied when the popup opens.
        if (!tempArea.equals(sp_area)) {
            tempArea = sp_area;
            region_asia.setSelected(false);
            region_cn.setSelected(false);
            region_eu.setSelected(false);
            region_jp.setSelected(false);
            region_latin.setSelected(false);
            region_na.setSelected(false);
            v.setSelected(true);
            int _locale = sp.getInt(Utils.SP_LOCALE, 0);
            ctIndex = index;
            // The printer list, language and preferences are rebuilt only when the chosen index
            // differs from the saved locale. On popup open the saved region usually matches, so
            // this branch is usually skipped then.
            if (ctIndex != _locale) {
                flag_mode = 0;
                locationPrinter(ctIndex);
                // This picks the last entry whose id matches the current model. If the current
                // model is missing from the new region's list, flag_mode stays 0 and the first
                // model is shown.
                for (int i = 0; i < curPmlist.size(); i++) {
                    PrinterModel pm1 = curPmlist.get(i);
                    if (pm1.getModelId() == model_curId) {
                        flag_mode = i;
                    }
                }
                modeChanged(flag_mode);
                // Region index 0 maps to language 1, index 1 to language 2, and every other region
                // to language 0. langalist must hold at least three entries, and countrylist one
                // per region index used below.
                if (ctIndex == 0) {
                    langIndex = 1;
                } else if (ctIndex == 1) {
                    langIndex = 2;
                } else {
                    langIndex = 0;
                }
                updateLanguageConfiguration(langIndex);

                country_selected.setText(countrylist.get(ctIndex));
                language_selected.setText(langalist.get(langIndex));
                // commit() writes synchronously, so the new locale, language and region state are
                // stored together before this method returns.
                editor.putInt(Utils.SP_LOCALE, ctIndex)
                        .putInt(Utils.SP_LANGUAGE, langIndex)
                        .putString(Utils.SP_REGIONSTATE, sp_area).commit();

            }
        }

    }

    private void hiddenModel() {
        showOrHidden.setBackgroundResource(R.drawable.btn_display);

        btn_cover.setVisibility(View.GONE);
        btn_df.setVisibility(View.GONE);
        btn_duplex.setVisibility(View.INVISIBLE);
        btn_print.setVisibility(View.INVISIBLE);
        // The full-open button is only hidden or shown when the "fullOpen" animation status is
        // true. Otherwise its visibility is left as it was.
        if (getAnimationStatus("fullOpen")) {
            btn_fullopen.setVisibility(View.INVISIBLE);

        }
        btn_tray.setVisibility(View.INVISIBLE);
        isModelShow = false;
        // View.setAlpha exists from API 11. Older devices fade the button background instead, with
        // 200 out of 255 for the dimmed state.
        if (Build.VERSION.SDK_INT >= 11) {
            btn_bank.setAlpha(0.6f);
            btn_option.setAlpha(0.6f);

        } else {
            btn_bank.getBackground().setAlpha(200);
            btn_option.getBackground().setAlpha(200);

        }
        btn_bank.setEnabled(false);
        btn_option.setEnabled(false);

        // Every geometry is hidden, including the tag and the cube.
        for (IGeometry geo : geometrys) {
            geo.setVisible(false);
        }
    }

    private void showModel() {
        isModelShow = true;
        // Geometries are shown again only when list holds exactly one entry, and the tag is never
        // shown from here.
        if (list.size() == 1) {
            for (IGeometry geo : geometrys) {
                if (geo != null && geo != mTag) {
                    geo.setVisible(true);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 11) {
            btn_bank.setAlpha(1.0f);
            btn_option.setAlpha(1.0f);
        } else {
            btn_bank.getBackground().setAlpha(255);
            btn_option.getBackground().setAlpha(255);
        }
        btn_bank.setEnabled(true);
        btn_option.setEnabled(true);
        showOrHidden
                .setBackgroundResource(R.drawable.btn_undisplay);

        btn_cover.setVisibility(View.VISIBLE);
        btn_df.setVisibility(View.VISIBLE);
        btn_duplex.setVisibility(View.VISIBLE);
        btn_print.setVisibility(View.VISIBLE);
        btn_tray.setVisibility(View.VISIBLE);
        if (getAnimationStatus("fullOpen")) {
            btn_fullopen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Pressing a control queues a message for mHandler, and releasing it removes that message.
        // Codes 0 to 5 belong to the three minus/plus pairs and 6 to 9 to the four direction
        // controls.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.tr01_minus:
                    // Each new press of a minus or plus control starts again from a step value of
                    // 1.
                    cubechangevalue = 1;
                    mHandler.sendEmptyMessage(0);
                    tr01_minus.setPressed(true);
                    break;
                case R.id.tr01_plus:
                    cubechangevalue = 1;
                    mHandler.sendEmptyMessage(1);
                    tr01_plus.setPressed(true);
                    break;
                case R.id.tr02_minus:

                    cubechangevalue = 1;
                    mHandler.sendEmptyMessage(2);
                    tr02_minus.setPressed(true);
                    break;
                case R.id.tr02_plus:

                    cubechangevalue = 1;
                    mHandler.sendEmptyMessage(3);
                    tr02_plus.setPressed(true);
                    break;
                case R.id.tr03_minus:
                    cubechangevalue = 1;
                    mHandler.sendEmptyMessage(4);
                    tr03_minus.setPressed(true);
                    break;
                case R.id.tr03_plus:

                    cubechangevalue = 1;
                    mHandler.sendEmptyMessage(5);
                    tr03_plus.setPressed(true);
                    break;

                case R.id.direction_left:
                    mHandler.sendEmptyMessage(6);
                    break;
                case R.id.direction_right:
                    mHandler.sendEmptyMessage(7);
                    break;
                case R.id.direction_top:
                    mHandler.sendEmptyMessage(8);
                    break;
                case R.id.direction_bottom:
                    mHandler.sendEmptyMessage(9);
                    break;

                default:
                    break;
            }

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.tr01_minus:
                    mHandler.removeMessages(0);
                    tr01_minus.setPressed(false);
                    break;
                case R.id.tr01_plus:
                    mHandler.removeMessages(1);
                    tr01_plus.setPressed(false);
                    break;
                case R.id.tr02_minus:
                    mHandler.removeMessages(2);
                    tr02_minus.setPressed(false);
                    break;
                case R.id.tr02_plus:
                    mHandler.removeMessages(3);
                    tr02_plus.setPressed(false);
                    break;
                case R.id.tr03_minus:
                    mHandler.removeMessages(4);
                    tr03_minus.setPressed(false);
                    break;
                case R.id.tr03_plus:
                    mHandler.removeMessages(5);
                    tr03_plus.setPressed(false);
                    break;

                case R.id.direction_left:
                    mHandler.removeMessages(6);
                    break;
                case R.id.direction_right:
                    mHandler.removeMessages(7);
                    break;
                case R.id.direction_top:
                    mHandler.removeMessages(8);
                    break;
                case R.id.direction_bottom:
                    mHandler.removeMessages(9);
                    break;

                default:
                    break;
            }

        }

        // The event is always consumed, so these views get no click handling from the framework.
        return true;
    }

    /**
     * When mTag is set, mCube is assumed to be set too, because both are changed together.
     */
    public void setTagCubeShow(boolean isShow) {
        if (isShow) {
            if (mTag != null) {
                mCube.setVisible(true);
                mTag.setVisible(true);
            }
        } else {
            if (mTag != null) {
                mTag.setVisible(false);
                mCube.setVisible(false);
            }
        }
    }

    public void setTagShow(boolean isShow) {
        if (isShow) {
            // The tag is shown only when list holds exactly one entry. Hiding it has no such
            // condition.
            if (mTag != null && list.size() == 1) {
                mTag.setVisible(true);
            }

        } else {
            if (mTag != null) {
                mTag.setVisible(false);
            }

        }
    }

    public void setCubeShow(boolean isShow) {
        if (isShow) {
            if (mCube != null && list.size() == 1) {
                mCube.setVisible(true);
            }

            btn_cube.setVisibility(View.VISIBLE);

        } else {
            if (mCube != null) {
                mCube.setVisible(false);
            }

            // Hiding the cube also hides its dial and controller. The model comes back only in the
            // single-entry case, and the cube controls are enabled again.
            btn_cube.setVisibility(View.INVISIBLE);
            dial_grid.setVisibility(View.INVISIBLE);
            cube_controller.setVisibility(View.GONE);
            if (list.size() == 1) {
                showModel();
            }
            enabledCubeTr(true);

        }
    }

    public void onSaveScreen() {
        // The current time in milliseconds makes each file name distinct per shot.
        String filename = "artakepicture" + System.currentTimeMillis() + ".jpg";
        String path;
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath();
        File file = new File(path);
        File x_file;
        // When the public DCIM directory is missing, a fixed device path is tried. If that is also
        // missing, path becomes empty and no screenshot is taken.
        if (!file.exists()) {
            path = "/storage/emmc/DCIM/100MEDIA";
            x_file = new File(path);
            if (!x_file.exists()) {
                path = "";
            }
        } else {
            // Screenshots go into a Camera subfolder of DCIM, which is created if absent.
            path += "/Camera";
            File F = new File(path);
            if (!F.exists()) {
                F.mkdirs();
            }

        }
        // an empty path means no storage directory was found
        if (path != null && !path.isEmpty()) {
            String comPath = path + "/" + filename;
            metaioSDK.requestScreenshot(comPath);
            snapSound();
        } else {
            RicohToast(mThis, R.string.sd_notexist, Gravity.BOTTOM);
        }
    }

    public void snapSound() {
        AudioManager meng = (AudioManager) mThis
                .getSystemService(Context.AUDIO_SERVICE);
        // Music stream volume is raised to its maximum before the click plays, and the change
        // stays after the sound ends.
        meng.setStreamVolume(AudioManager.STREAM_MUSIC,
                meng.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        MediaPlayer mp = MediaPlayer.create(mThis, Uri
                .parse("file:///system/media/audio/ui/camera_click.ogg"));
        // MediaPlayer.create returns null when the sound file cannot be opened, and then no sound
        // is played.
        if (mp != null) {
            mp.start();
        }

    }

    public void goToTmail(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK opens the URL in a separate task from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initLanguageSetPop() {
        contentView = getLayoutInflater().inflate(R.layout.lang_list, null,
                true);
        lang_list = (ListView) contentView.findViewById(R.id.lang_list);
        spinnerAdapter = new SpinnerAp(this, langalist);
        lang_list.setAdapter(spinnerAdapter);

        m_popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that PopupWindow honours outside touches and the back
        // key for dismissal.
        m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        m_popupWindow.setOutsideTouchable(true);
    }

    private void initPrinterManagePop() {
        contentView = getLayoutInflater().inflate(
                R.layout.activity_printers_manage, null, true);
        pager = (ViewPager) contentView.findViewById(R.id.viewpager_printers);
        typeName = (TextView) contentView.findViewById(R.id.pm_title);
        btn_pre = (Button) contentView.findViewById(R.id.pm_btn_pre);
        btn_next = (Button) contentView.findViewById(R.id.pm_btn_next);
        btn_pre.setOnClickListener(clicked);
        btn_next.setOnClickListener(clicked);

        btn_pre.setVisibility(View.INVISIBLE);
        item = 0;
        Utils.isZipDown = false;
        final List<View> views = new ArrayList<View>();
        DbOperate db = new DbOperate();

        typelist = db.getPrinterType(mThis, langIndex);
        int tlsize = typelist.size();
        typelist_temp = new ArrayList<ServerType>();
        typelist_temp.addAll(typelist);
        // With no printer types nothing is built and no popup is shown.
        if(tlsize>0){

        typeName.setText(typelist.get(item).getModelTypeName());

        String day = Utils.getNowTime("yyyy/MM/dd");
        for (ServerType st : typelist) {

            // Model types 5, 6, 7 and 8 use the A3 grid layout, and types 6 and 8 also pass true
            // to the adapter. Any other type uses the standard grid.
            if (st.getModelType() == 6 || st.getModelType() == 7
                    || st.getModelType() == 8 || st.getModelType() == 5) {
                pv = (GridView) getLayoutInflater().inflate(
                        R.layout.item_grid_a3, null);

            } else {
                pv = (GridView) getLayoutInflater().inflate(
                        R.layout.item_grid, null);

            }
            final ArrayList<ServerModel> mpList2 = db.getServerModel_new(mThis,Utils.locationAR,
                    st.getModelType(), day);

            // A type with no server models gets no page and is removed from typelist_temp. Copying
            // typelist_temp back into typelist keeps page positions aligned with typelist indices
            // for the title and the arrow buttons.
            if (mpList2.size() > 0) {

                views.add(pv);
                final ServerModelGridAdapter smAdapter = new ServerModelGridAdapter(
                        mThis, mpList2, mThis,
                        st.getModelType() == 6 || st.getModelType() == 8);
                pv.setAdapter(smAdapter);
                pv
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Item clicks are ignored while Utils.isZipDown is true. It is
                                // reset to false whenever this popup is built.
                                if (Utils.isZipDown == false) {

                                    // Selection is single across all pages. The previously chosen
                                    // grid's models are cleared and redrawn before the new item is
                                    // marked.
                                    if (tempList != null && tempList.size() > 0) {

                                        if (tempAdpater != null) {
                                            for (ServerModel model : tempList) {
                                                model.setBeChoosed(false);
                                            }
                                            tempAdpater.setData(tempList);
                                            tempAdpater.notifyDataSetChanged();
                                        }

                                    }

                                    ServerModel sm = mpList2.get(position);

                                    tempList = mpList2;
                                    tempAdpater = smAdapter;

                                    sm.setBeChoosed(true);
                                    smAdapter.setData(mpList2);
                                    smAdapter.notifyDataSetChanged();

                                }
                            }

                        });
            } else {
                typelist_temp.remove(st);
            }

        }
        typelist.clear();
        typelist.addAll(typelist_temp);
        pager.setAdapter(new GuideAdapter(views));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                item = position;
                typeName
                        .setText(typelist.get(position).getModelTypeName());

                if (position == 0) {
                    btn_pre.setVisibility(View.INVISIBLE);
                } else {
                    btn_pre.setVisibility(View.VISIBLE);
                }
                // The next arrow hides on the last page, which relies on typelist having exactly
                // one entry per page after the filtering above.
                if (position == (typelist.size() - 1)) {
                    btn_next.setVisibility(View.INVISIBLE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The popup is scaled to 380 x 205 times Utils.scale, so a scale of 2 gives 760 x 410.
        // Without a positive scale it falls back to a fixed 760 x 410 pixels.
        if (Utils.scale > 0) {

            m_popupWindow = new PopupWindow(contentView,
                    (int) (380 * Utils.scale), (int) (205 * Utils.scale), true);

        } else {

            m_popupWindow = new PopupWindow(contentView, 760, 410, true);
        }

        TextView pop_backToSet = (TextView) contentView
                .findViewById(R.id.pop_backToSet);
        pop_backToSet.setOnClickListener(clicked);
        if (m_popupWindow != null) {

            // Outside touches do not close this popup, so it is left only through its own back
            // control.
            m_popupWindow.setOutsideTouchable(false);
            m_popupWindow
                    .showAtLocation(a4model_frame, Gravity.CENTER, 0, 0);

        }
        }

    }

    private void initRegionManagePop() {
        contentView = getLayoutInflater().inflate(R.layout.pop_region_choose,
                null, true);

        if (Utils.scale > 0) {

            m_popupWindow = new PopupWindow(contentView,
                    (int) (380 * Utils.scale), (int) (205 * Utils.scale), true);

        } else {

            m_popupWindow = new PopupWindow(contentView, 760, 410, true);
        }
        region_asia = (MenuViewItem) contentView.findViewById(R.id.region_asia);
        region_cn = (MenuViewItem) contentView.findViewById(R.id.region_cn);
        region_eu = (MenuViewItem) contentView.findViewById(R.id.region_eu);
        region_jp = (MenuViewItem) contentView.findViewById(R.id.region_jp);
        region_latin = (MenuViewItem) contentView
                .findViewById(R.id.region_latin);
        region_na = (MenuViewItem) contentView.findViewById(R.id.region_na);
        pop_regionChoose = (TextView) contentView.findViewById(R.id.pop_title);
        pop_backToSet = (TextView) contentView.findViewById(R.id.pop_backToSet);
        pop_regionChoose.setText(R.string.pop_region_choose);
        region_cn.setOnClickListener(clicked);
        region_eu.setOnClickListener(clicked);
        region_jp.setOnClickListener(clicked);
        region_latin.setOnClickListener(clicked);
        region_na.setOnClickListener(clicked);
        region_asia.setOnClickListener(clicked);
        pop_backToSet.setOnClickListener(clicked);
        tempArea = "";
        // With no stored region state, "R_E" is used, which selects index 3. Any unrecognised
        // value falls through to the last branch, index 2.
        regionState = sp.getString(Utils.SP_REGIONSTATE, "R_E");
        if (regionState.equals("R_CN")) {
            changeRegionStatus(region_cn, "R_CN", 0);
        } else if (regionState.equals("R_JP")) {
            changeRegionStatus(region_jp, "R_JP", 1);
        } else if (regionState.equals("R_AP")) {
            changeRegionStatus(region_asia, "R_AP", 4);
        } else if (regionState.equals("R_E")) {
            changeRegionStatus(region_eu, "R_E", 3);
        } else if (regionState.equals("R_LA")) {
            changeRegionStatus(region_latin, "R_LA", 5);
        } else {
            changeRegionStatus(region_na, "R_NA", 2);
        }
        if (m_popupWindow != null) {
            m_popupWindow.setOutsideTouchable(true);

            m_popupWindow.showAtLocation(a4model_frame, Gravity.CENTER, 0, 0);
        }

        // The region item fields are nulled when the popup closes, so they are valid only while
        // the region popup is showing.
        m_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                region_asia = null;
                region_cn = null;
                region_eu = null;
                region_jp = null;
                region_latin = null;
                region_na = null;

            }

        });

    }

}
