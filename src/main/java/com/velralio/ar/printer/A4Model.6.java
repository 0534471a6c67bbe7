package com.velralio.ar.printer;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.AdfModel;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.OthersModelList;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.Tripod;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 中心主类，用于控制画面展现于用户交互
 *
 */
public class A4Model extends ARViewActivity implements BankChooseListener,
        OptionsChooseListener, ModelStatusUpdateListener {
    /**
     * Reference to this activity, used as the Context for database, file and analytics calls.
     */
    private A4Model mThis;
    // 当前型号的ModelLocation数据对象
    private ModelLocation showLocationModel;
    // 编辑SharedPreferences参数的editor
    SharedPreferences.Editor editor;

    // 模型动画按钮
    Button btn_print;
    Button btn_duplex;
    Button btn_cover;
    Button btn_df;
    Button btn_tray;
    Button btn_fullopen;
    // 选项按钮区域，判断纸盒、ADF等选项是否存在，若是其中无其他选项存在，则隐藏该按钮及下面区域
    Button btn_option;
    Button btn_bank;
    Button btn_adf;
    Button btn_others;
    Button btn_inner;
    Button btn_mu;
    Button btn_lct;

    // 当前型号图片
    ImageView cur_mode_pic;
    // 图像上的复印、扫描、传真、打印信息
    TextView funPrint;
    TextView funCopy;
    TextView funFax;
    TextView funScan;

    // 推荐型号控件
    ImageView recommend_model_p;
    ImageView recommend_model_s;
    ImageView recommend_model_f;
    ImageView recommend_model_c;
    ImageView recommend_mode_pic;
    TextView recommend_model_name;
    // 选中和没选中打印或其他功能图标
    Drawable drawable_yes;
    Drawable drawable_no;

    // 选项区域ScrollView
    ScrollView mScrollView;
    // 方向拨盘控件
    GridView dial_grid;
    // AR Cube控制区域
    LinearLayout cube_controller;

    // 当前展示的型号对象
    private PrinterModel showModel;
    // 当前可显示的的型号ID
    int model_curId;
    // 当前可显示的的型号list
    ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
    ArrayList<OthersParameter> othersParameterList = new ArrayList<OthersParameter>();
    // 当前型号可显示的纸盒list
    ArrayList<BankModel> bmList = new ArrayList<BankModel>();
    // 当前型号可显示的ADF list
    ArrayList<AdfModel> amList = new ArrayList<AdfModel>();
    // 当前型号可显示的其他选项list
    ArrayList<OthersModelList> omList = new ArrayList<OthersModelList>();
    // 当前型号可显示的内置选项list
    ArrayList<InnerModel> fmList = new ArrayList<InnerModel>();
    // 当前型号可显示的中间单元list
    ArrayList<MiddleUnitModel> mumList = new ArrayList<MiddleUnitModel>();
    // 当前型号可显示的大容量纸盒list
    ArrayList<LctModel> lmList = new ArrayList<LctModel>();
    // 判断当前型号是否为A3复合机
    private boolean a3mfp;

    // AR Cube编辑方向放置数组
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Coordinate system id for the AR Cube. 0 means it is not attached to any tracked system.
     */
    int systemID = 0;

    private IGeometry mCube;

    // 推荐型号轮换时跳过的index
    int flag_mode = 0;

    // 推荐模型控件中index
    int recommendIndex = 0;

    /**
     * 切换展示型号
     */
    private void modeChanged(int pos) {
        // Without the GL surface there is nowhere to load the model, so the switch is abandoned
        // before any state is changed.
        if (mSurfaceView == null) {
            return;
        }
        if (othersParameterList != null) {
            othersParameterList.clear();
        }
        // 保存当前选中位置
        editor.putInt(Utils.SP_CURPOSITION, pos).commit();
        // 清除画面展示message
        mHandler.removeMessages(16);
        mHandler.removeMessages(21);
        mHandler.removeMessages(15);
        mHandler.sendEmptyMessage(16);
        // Rotation restarts from the skipped index, so the next recommendation starts just after
        // it.
        recommendIndex = flag_mode;
        if (curPmlist.size() == 0) {
            return;
        }

        // 清除型号动画集合
        showModel = null;
        initModelAnim();

        // 获取当前展示的model
        showModel = curPmlist.get(pos);
        if (showModel == null) {
            return;
        }
        // 得到显示的modeid
        model_curId = showModel.getModelId();
        // 判断型号是否A3复合机
        DbOperate db = new DbOperate();
        a3mfp = db.isA3MFP(showModel, mThis, model_curId);
        // 根据当前country获得该showModel展现的showLocation对象
        showLocationModel = getModelLocation(showModel);
        scaleChanged();
        mHandler.sendEmptyMessage(22);

        bmList = getModelBankList(showModel);

        // Reads bmList.get(0) without a size check, so an A3 MFP model is expected to have at
        // least one bank for the current region. Only that first bank's own-LCT flag decides
        // whether the LCT button is shown.
        if (a3mfp) {
            BankModel bm = bmList.get(0);
            int bankownlct = bm.getBankOwnLct();
            if (bankownlct == 1) {
                btn_lct.setVisibility(View.VISIBLE);
            } else {
                btn_lct.setVisibility(View.GONE);
            }
        } else {
            btn_lct.setVisibility(View.GONE);
        }
        // 在GL线程中加载当前型号
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // 注意此处由于画面组件需要在GLView线程中被加载和访问，因此所有画面组件在此加载。否则会导致应用崩溃
                loadCurModel(showModel);
            }
        });

        // 隐藏阴影区域
        RelativeLayout shadow = (RelativeLayout) findViewById(R.id.shadow);
        shadow.setVisibility(View.GONE);
        // 隐藏添加AR Cube区域
        cube_controller.setVisibility(View.GONE);
        // 隐藏方向拖轮GridView区域
        dial_grid.setVisibility(View.INVISIBLE);
        // 若当前已放置AR Cube则清除AR Cube
        if (list.size() > 1) {
            systemID = 0;
            mCube.setCoordinateSystemID(0);
            mCube.setVisible(false);
        }

        // 显示型号
        showModel();

        // 面板按钮可响应
        enabledCubeTr(true);

        // 复印、传真、打印、扫描功能图显示。判断是否有这些功能
        if (showModel.getModelCopy() == 1) {
            // setCompoundDrawables draws using the drawable's bounds, so they are set to the
            // intrinsic size each time before it is attached.
            drawable_yes.setBounds(0, 0, drawable_yes.getIntrinsicWidth(),
                    drawable_yes.getIntrinsicHeight());
            funCopy.setCompoundDrawables(null, null, drawable_yes, null);
            funCopy.setVisibility(View.VISIBLE);
        } else {
            drawable_no.setBounds(0, 0, drawable_no.getIntrinsicWidth(),
                    drawable_no.getIntrinsicHeight());
            funCopy.setCompoundDrawables(null, null, drawable_no, null);
            funCopy.setVisibility(View.VISIBLE);
        }

        if (showModel.getModelPrint() == 1) {
            drawable_yes.setBounds(0, 0, drawable_yes.getIntrinsicWidth(),
                    drawable_yes.getIntrinsicHeight());
            funPrint.setCompoundDrawables(null, null, drawable_yes, null);
            funPrint.setVisibility(View.VISIBLE);
        } else {
            drawable_no.setBounds(0, 0, drawable_no.getIntrinsicWidth(),
                    drawable_no.getIntrinsicHeight());
            funPrint.setCompoundDrawables(null, null, drawable_no, null);
            funPrint.setVisibility(View.VISIBLE);
        }
        if (showModel.getModelScan() == 1) {
            drawable_yes.setBounds(0, 0, drawable_yes.getIntrinsicWidth(),
                    drawable_yes.getIntrinsicHeight());
            funScan.setCompoundDrawables(null, null, drawable_yes, null);
            funScan.setVisibility(View.VISIBLE);
        } else {
            drawable_no.setBounds(0, 0, drawable_no.getIntrinsicWidth(),
                    drawable_no.getIntrinsicHeight());
            funScan.setCompoundDrawables(null, null, drawable_no, null);
            funScan.setVisibility(View.VISIBLE);
        }
        if (showModel.getModelFax() == 1) {
            drawable_yes.setBounds(0, 0, drawable_yes.getIntrinsicWidth(),
                    drawable_yes.getIntrinsicHeight());
            funFax.setCompoundDrawables(null, null, drawable_yes, null);
            funFax.setVisibility(View.VISIBLE);
        } else {
            drawable_no.setBounds(0, 0, drawable_no.getIntrinsicWidth(),
                    drawable_no.getIntrinsicHeight());
            funFax.setCompoundDrawables(null, null, drawable_no, null);
            funFax.setVisibility(View.VISIBLE);
        }

        // 根据型号是否有对应动画，设置动画按钮是否可用
        if (getAnimationStatus("duplexOpen")) {
            btn_duplex.setEnabled(true);
        } else {
            btn_duplex.setEnabled(false);
        }

        if (getAnimationStatus("coverOpen")) {
            btn_cover.setEnabled(true);
        } else {
            btn_cover.setEnabled(false);
        }

        if (getAnimationStatus("adfOpen")) {
            btn_df.setEnabled(true);
        } else {
            btn_df.setEnabled(false);

        }

        if (getAnimationStatus("trayOpen")) {
            btn_tray.setEnabled(true);
        } else {
            btn_tray.setEnabled(false);

        }

        // Only the print button has its alpha restored to fully opaque here. The other animation
        // buttons just toggle their enabled state.
        if (getAnimationStatus("print1")) {
            btn_print.setEnabled(true);
            // View.setAlpha exists only from API 11. Older devices change the background
            // drawable's alpha instead.
            if (Build.VERSION.SDK_INT >= 11) {
                // 可改变按钮透明度的方法setAlpha只能在api 11或以上才能使用
                btn_print.setAlpha(1.0f);
            } else {
                // 在小于api 11可使用此方法设置按钮透明度
                btn_print.getBackground().setAlpha(255);
            }
        } else {
            btn_print.setEnabled(false);
        }

        if (getAnimationStatus("fullOpen")) {
            btn_fullopen.setVisibility(View.VISIBLE);
        } else {
            btn_fullopen.setVisibility(View.GONE);
        }

        // 更新型号列表显示
        updateModelistShow(showModel);

        // 当前型号大图展示
        String pathName = mThis.getFilesDir().getPath() + "/"
                + getModelImagePath(showModel);

        // decodeFile returns null when the file is missing or unreadable, and setImageBitmap(null)
        // then leaves the view empty.
        Bitmap pic = BitmapFactory.decodeFile(pathName);
        cur_mode_pic.setImageBitmap(pic);

        // 保存当前选中型号，清除之前选中的纸盒选项
        editor.putInt("mode_item", pos).putInt("bank_item", 0).commit();


        // 获取可显示的选项list
        amList = getModelAdfList(showModel);
        fmList = getModelInnerList(showModel);
        mumList = getModelMiddleUnitList(showModel);
        lmList = getModelLctList(showModel);
        omList = getModelOthersList(showModel);

        if (bmList != null && bmList.size() > 0) {
            btn_bank.setVisibility(View.VISIBLE);
        } else {
            btn_bank.setVisibility(View.GONE);
        }
        if (amList != null && amList.size() > 0) {
            btn_adf.setVisibility(View.VISIBLE);
        } else {
            btn_adf.setVisibility(View.GONE);
        }
        if (omList != null && omList.size() > 0) {
            btn_others.setVisibility(View.VISIBLE);

        } else {
            btn_others.setVisibility(View.GONE);

        }
        if (fmList != null && fmList.size() > 0) {
            btn_inner.setVisibility(View.VISIBLE);

        } else {
            btn_inner.setVisibility(View.GONE);

        }
        // The middle-unit button is shown only when there is more than one entry. It is then shown
        // disabled and dimmed rather than hidden.
        if (mumList != null && mumList.size() > 1) {
            btn_mu.setEnabled(false);

            // Uses "> 11" while the print button uses ">= 11". On API 11 exactly, this path falls
            // back to dimming the background drawable.
            if (Build.VERSION.SDK_INT > 11) {
                btn_mu.setAlpha(0.6f);
            } else {
                btn_mu.getBackground().setAlpha(200);
            }
            btn_mu.setVisibility(View.VISIBLE);
        } else {
            btn_mu.setVisibility(View.GONE);
        }
        // The option toggle and its scroll area are hidden only when every option button is GONE.
        // A new option button must be added to this check.
        if (btn_bank.getVisibility() == View.GONE
                && btn_adf.getVisibility() == View.GONE
                && btn_inner.getVisibility() == View.GONE
                && btn_mu.getVisibility() == View.GONE
                && btn_lct.getVisibility() == View.GONE
                && btn_others.getVisibility() == View.GONE) {
            btn_option.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
        } else {
            btn_option.setVisibility(View.VISIBLE);

        }

        // The cube size string from the model is parsed for placing the AR Cube.
        jiexiCube(showModel.getModelCubeSize());

        // Umeng统计选中型号, Key=pId Value=型号ID
        Map<String, String> printer = new HashMap<String, String>();
        printer.put("pId", "" + model_curId);
        printer.put("pName", model_curId + "-" + getModelName(showModel));
        MobclickAgent.onEvent(mThis, "printerName", printer);

    }

    /**
     * 推荐型号轮换显示
     */
    public void randomRecommendShow() {
        // Rotation example with size 3 and flag_mode 1. If recommendIndex is 0, it goes to 1,
        // which equals flag_mode, so it becomes 2. If recommendIndex is 2, it goes to 3, wraps to
        // 0, and 0 is shown. The skipped index is never shown unless size is 1.
        int size = curPmlist.size();
        recommendIndex++;
        if (recommendIndex >= size) {
            recommendIndex = 0;
        }
        // Skips the index the user is currently viewing (flag_mode), so the recommendation never
        // repeats the shown model while another one exists. The second wrap check covers flag_mode
        // being the last index.
        if (recommendIndex == flag_mode) {
            recommendIndex = flag_mode + 1;
        }
        if (recommendIndex >= size) {
            recommendIndex = 0;
        }
        // With one model or none, nothing is redrawn. This also keeps curPmlist.get from being
        // called on an empty list.
        if (size > 1) {
            recommendViewShow(recommendIndex);
        }

    }

    /**
     * 获取modelLocation数据对象
     */
    public ModelLocation getModelLocation(PrinterModel pm) {
        ModelLocation modelLocation;
        // 获取当前国家Country对象
        switch (Utils.locationAR) {
            case cn:
                modelLocation = pm.getCN();
                break;
            case jp:
                modelLocation = pm.getJP();
                break;
            case us:
                modelLocation = pm.getUS();
                break;
            case eu:
                modelLocation = pm.getEU();
                break;
            case ap:
                modelLocation = pm.getAP();
                break;
            case la:
                modelLocation = pm.getLA();
                break;
            default:
                modelLocation = null;
                Log.e("koko", "modellocation is null");
                break;
        }
        return modelLocation;
    }

    /**
     * 根据国际化规则获取型号名称
     */
    public String getModelName(PrinterModel pm) {
        ModelLocation loc = getModelLocation(pm);
        return loc.getModelName();
    }

    /**
     * 根据国际化规则获取型号图片路径
     */
    public String getModelImagePath(PrinterModel pm) {
        ModelLocation loc = getModelLocation(pm);
        return loc.getModelImage();
    }

    /**
     * 获得当前国际化纸盒list
     */
    private ArrayList<BankModel> getModelBankList(PrinterModel pm) {
        // 获得该型号对应的所有选项list
        ArrayList<BankModel> bankmlist = pm.getModelBankList();
        ArrayList<BankModel> countryBanks = new ArrayList<BankModel>();
        int[] bankarr = null;
        switch (Utils.locationAR) {
            case cn:
                bankarr = pm.getCN().getModelBank();
                break;
            case jp:
                bankarr = pm.getJP().getModelBank();
                break;
            case us:
                bankarr = pm.getUS().getModelBank();
                break;
            case eu:
                bankarr = pm.getEU().getModelBank();
                break;
            case ap:
                bankarr = pm.getAP().getModelBank();
                break;
            case la:
                bankarr = pm.getLA().getModelBank();
                break;
            default:
                break;
        }
        // Returns null instead of an empty list when the region has no bank ids. Results follow
        // the order of the region id array, and a duplicated id adds the same bank twice. This
        // method does not check pm.getModelBankList() for null, unlike the other option lists.
        if (bankarr == null || bankarr.length == 0) {
            countryBanks = null;
        } else {
            for (int i = 0; i < bankarr.length; i++) {
                for (BankModel bm : bankmlist) {
                    // 将该选项加入当前国家展现的选项list
                    if (bm.getBankId() == bankarr[i]) {
                        countryBanks.add(bm);
                    }
                }
            }
        }
        return countryBanks;
    }

    /**
     * 获得当前国际化ADF list
     */
    private ArrayList<AdfModel> getModelAdfList(PrinterModel pm) {
        // 获得该型号对应的所有选项list
        ArrayList<AdfModel> adfmlist = pm.getModelAdfList();
        if (adfmlist == null) {
            return null;
        }
        ArrayList<AdfModel> countryAdfs = new ArrayList<AdfModel>();
        int[] adfarr = null;
        switch (Utils.locationAR) {
            case cn:
                adfarr = pm.getCN().getModelAdf();
                break;
            case jp:
                adfarr = pm.getJP().getModelAdf();
                break;
            case us:
                adfarr = pm.getUS().getModelAdf();
                break;
            case eu:
                adfarr = pm.getEU().getModelAdf();
                break;
            case ap:
                adfarr = pm.getAP().getModelAdf();
                break;
            case la:
                adfarr = pm.getLA().getModelAdf();
                break;
            default:
                break;
        }
        // Null for a region with no ADF ids. Order follows the region id array, not the model's
        // ADF list.
        if (adfarr == null || adfarr.length == 0) {
            countryAdfs = null;
        } else {
            for (int i = 0; i < adfarr.length; i++) {
                for (AdfModel am : adfmlist) {
                    // 将该选项加入当前国家展现的选项list
                    if (am.getAdfId() == adfarr[i]) {
                        countryAdfs.add(am);
                    }
                }
            }
        }
        return countryAdfs;
    }

    /**
     * 获得当前国际化其他选项list
     */
    private ArrayList<OthersModelList> getModelOthersList(PrinterModel pm) {
        // 获得该型号对应的所有选项list
        ArrayList<OthersModelList> othersmlist = pm.getModelOthersList();

        if (othersmlist == null) {
            return null;
        }
        if (othersmlist.size() > 0) {

            Log.d("ARPRINTER_A4Model", othersmlist.size()
                    + "::othersmlist");
        }
        ArrayList<OthersModelList> countryOthers = new ArrayList<OthersModelList>();
        int[] othersarr = null;
        switch (Utils.locationAR) {
            case cn:
                othersarr = pm.getCN().getModelOthers();
                break;
            case jp:
                othersarr = pm.getJP().getModelOthers();
                break;
            case us:
                othersarr = pm.getUS().getModelOthers();
                break;
            case eu:
                othersarr = pm.getEU().getModelOthers();
                break;
            case ap:
                othersarr = pm.getAP().getModelOthers();
                break;
            case la:
                othersarr = pm.getLA().getModelOthers();
                break;
            default:
                break;
        }
        if (othersarr == null || othersarr.length == 0) {
            countryOthers = null;
        } else {
            for (int i = 0; i < othersarr.length; i++) {
                for (OthersModelList om : othersmlist) {
                    // 将该选项加入当前国家展现的选项list
                    if (om.getOthersId() == othersarr[i]) {
                        countryOthers.add(om);
                    }
                }
            }
            // The flag of every parameter in the region's other-option lists is reset to 0 each
            // time the list is rebuilt. Selections therefore do not carry over between models.
            for (OthersModelList om : countryOthers) {
                ArrayList<OthersParameter> arrayOthersParameters = om
                        .getOthersParameter();
                for (OthersParameter parameter : arrayOthersParameters) {
                    parameter.setFlag(0);
                }
            }
        }

        return countryOthers;
    }

    /**
     * 获得当前国际化内置list
     */
    private ArrayList<InnerModel> getModelInnerList(PrinterModel pm) {
        // 获得该型号对应的所有选项list
        ArrayList<InnerModel> innermlist = pm.getModelInnerList();

        if (innermlist == null) {
            return null;
        }
        // The placeholder at index 0, with type -1 and image "no", stands for the no-inner-option
        // choice. Every non-null list returned here therefore starts with a default entry.
        InnerModel iModel = new InnerModel();
        iModel.setInnerImage("no");
        iModel.setInnerFlag("-1");
        iModel.setInnerType(-1);

        ArrayList<InnerModel> countryInners = new ArrayList<InnerModel>();
        countryInners.add(iModel);
        int[] innerarr = null;
        switch (Utils.locationAR) {
            case cn:
                innerarr = pm.getCN().getModelInner();
                break;
            case jp:
                innerarr = pm.getJP().getModelInner();
                break;
            case us:
                innerarr = pm.getUS().getModelInner();
                break;
            case eu:
                innerarr = pm.getEU().getModelInner();
                break;
            case ap:
                innerarr = pm.getAP().getModelInner();
                break;
            case la:
                innerarr = pm.getLA().getModelInner();
                break;
            default:
                break;
        }
        // With no ids for the region, the result is null rather than a list holding only the
        // placeholder. Callers test for null before showing the inner button.
        if (innerarr == null || innerarr.length == 0) {
            countryInners = null;
        } else {

            for (int i = 0; i < innerarr.length; i++) {
                for (InnerModel fm : innermlist) {
                    if (fm.getInnerId() == innerarr[i]) {
                        if (fm.getInnerType() == 6) {
                            // A type 6 entry takes over slot 0 from the placeholder. Its image is
                            // forced to "no", like the placeholder's. Example: ids [3, 6-type, 5]
                            // give [6-type, 3, 5]. Without a type 6 entry they give [placeholder,
                            // 3, 5].
                            countryInners.remove(0);
                            fm.setInnerImage("no");
                            countryInners.add(0, fm);
                        } else {
                            countryInners.add(fm);
                        }
                    }
                }
            }

        }
        return countryInners;
    }

    /**
     * 获得当前国际化中间单元list
     */
    private ArrayList<MiddleUnitModel> getModelMiddleUnitList(PrinterModel pm) {
        // 获得该型号对应的所有选项list
        ArrayList<MiddleUnitModel> mumlist = pm.getModelMiddleUnitList();
        if (mumlist == null) {
            return null;
        }
        ArrayList<MiddleUnitModel> countryMus = new ArrayList<MiddleUnitModel>();
        int[] muarr = null;
        switch (Utils.locationAR) {
            case cn:
                muarr = pm.getCN().getModelMiddleUnit();
                break;
            case jp:
                muarr = pm.getJP().getModelMiddleUnit();
                break;
            case us:
                muarr = pm.getUS().getModelMiddleUnit();
                break;
            case eu:
                muarr = pm.getEU().getModelMiddleUnit();
                break;
            case ap:
                muarr = pm.getAP().getModelMiddleUnit();
                break;
            case la:
                muarr = pm.getLA().getModelMiddleUnit();
                break;
            default:
                break;
        }
        // Null for a region with no middle-unit ids. Order follows the region id array.
        if (muarr == null || muarr.length == 0) {
            countryMus = null;
        } else {
            for (int i = 0; i < muarr.length; i++) {
                for (MiddleUnitModel mum : mumlist) {
                    if (mum.getMiddleUnitId() == muarr[i]) {
                        countryMus.add(mum);
                    }
                }
            }
        }

        return countryMus;

    }

    /**
     * 获得当前国际化大容量纸盒list
     */
    private ArrayList<LctModel> getModelLctList(PrinterModel pm) {
        // 获得该型号对应的所有选项list
        ArrayList<LctModel> lctmlist = pm.getModelLctList();
        if (lctmlist == null) {
            return null;
        }
        // Same placeholder rule as the inner list: index 0 is a "no LCT" entry with type -1. A
        // region with LCT ids returns placeholder plus matches, so its size is at least 1.
        LctModel lctModel = new LctModel();
        lctModel.setLctImage("no");
        lctModel.setLctType(-1);
        ArrayList<LctModel> countryLcts = new ArrayList<LctModel>();
        countryLcts.add(lctModel);
        int[] lctarr = null;
        switch (Utils.locationAR) {
            case cn:
                lctarr = pm.getCN().getModelLct();
                break;
            case jp:
                lctarr = pm.getJP().getModelLct();
                break;
            case us:
                lctarr = pm.getUS().getModelLct();
                break;
            case eu:
                lctarr = pm.getEU().getModelLct();
                break;
            case ap:
                lctarr = pm.getAP().getModelLct();
                break;
            case la:
                lctarr = pm.getLA().getModelLct();
                break;
            default:
                break;
        }
        if (lctarr == null || lctarr.length == 0) {
            countryLcts = null;
        } else {
            for (int i = 0; i < lctarr.length; i++) {
                for (LctModel lm : lctmlist) {
                    if (lm.getLctId() == lctarr[i]) {
                        countryLcts.add(lm);
                    }
                }
            }
        }

        return countryLcts;

    }

    /**
     * 获得型号的脚架
     */
    private Tripod getTripod(PrinterModel pm) {
        Tripod tripod = pm.getTripod();

        return tripod;
    }

    /**
     * 推荐型号替换
     */
    public void recommendViewShow(int pos) {
        PrinterModel pm = curPmlist.get(pos);
        // 修改推荐型号名称
        String modeName = getModelName(pm).replace("RICOH S", "S")
                .replace("IPSiO S", "S").replace("Ricoh S", "S")
                .replace("Aficio S", "S").replace("Aficio™", "")
                .replace("RICOH MP", "MP");
        recommend_model_name.setText(modeName);
        recommend_model_name.setSingleLine();
        recommend_model_name.setEllipsize(TextUtils.TruncateAt.END);

        if (pm.getModelCopy() == 1) {
            recommend_model_c.setVisibility(View.VISIBLE);
        } else {
            recommend_model_c.setVisibility(View.GONE);
        }
        if (pm.getModelPrint() == 1) {
            recommend_model_p.setVisibility(View.VISIBLE);
        } else {
            recommend_model_p.setVisibility(View.GONE);
        }
        if (pm.getModelScan() == 1) {
            recommend_model_s.setVisibility(View.VISIBLE);
        } else {
            recommend_model_s.setVisibility(View.GONE);
        }
        if (pm.getModelFax() == 1) {
            recommend_model_f.setVisibility(View.VISIBLE);
        } else {
            recommend_model_f.setVisibility(View.GONE);
        }
        // 推荐型号大图展示
        String pathName = mThis.getFilesDir().getPath() + "/"
                + getModelImagePath(pm);
        Bitmap pic = BitmapFactory.decodeFile(pathName);
        recommend_mode_pic.setImageBitmap(pic);

    }
}
