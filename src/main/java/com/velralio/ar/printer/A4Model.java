package com.velralio.ar.printer;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.Rotation;
import com.velralio.ar.marker.adpter.BankAdapter;
import com.velralio.ar.marker.adpter.GridAdapter;
import com.velralio.ar.marker.adpter.ModeAdapter;
import com.velralio.ar.marker.adpter.PManageGridAdapter;
import com.velralio.ar.marker.adpter.ServerModelGridAdapter;
import com.velralio.ar.marker.adpter.SpinnerAp;
import com.velralio.ar.marker.dialog.AboutDialog;
import com.velralio.ar.marker.dialog.AdfSelectDialog;
import com.velralio.ar.marker.dialog.BankSelectDialog;
import com.velralio.ar.marker.dialog.BankSelectDialog_A3;
import com.velralio.ar.marker.dialog.InnerSelectDialog;
import com.velralio.ar.marker.dialog.LctSelectDialog;
import com.velralio.ar.marker.dialog.MarketSelectDialog;
import com.velralio.ar.marker.dialog.MiddleUnitSelectDialog;
import com.velralio.ar.marker.dialog.ModeParamsDialog;
import com.velralio.ar.marker.dialog.OthersSelectDialog;
import com.velralio.ar.marker.dialog.ShareAppDialog;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.AdfModel;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.marker.model.CountryList;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.ManagedPrinter;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.OthersModelList;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerModel;
import com.velralio.ar.marker.model.ServerType;
import com.velralio.utils.Utils;
import com.rits.lib.view.MenuViewItem;
import com.rits.lib.view.PushNoticeDialog;
import com.rits.lib.view.RotationView;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;
import java.util.ArrayList;
import java.util.Locale;

public class A4Model extends ARViewActivity implements BankChooseListener,OptionsChooseListener,ModelStatusUpdateListener{

    private static final String LOGTAG = "ARPRINTER_A4Model";
    int ch_this,cl_this,cw_this;
    int cube_temp;
    private boolean a3mfp;
    private String cubevalue_temp = "";
    /**
     * 0 is the starting mode value; the a3 flags below also start at 0 until a bank or inner
     * option is chosen.
     */
    int flag_mode = 0;
    int flag_a3_bank = 0;//a3 bank
    int flag_a3_inner = 0;//内卷
    int flag_click = 0;
    float translate_ly;
    /**
     * The scale values here are in the units of the model coordinate space. For example,
     * scale_bank is twice scale_v (0.0053 against 0.00265), so a bank drawn with it appears at
     * double size.
     */
    float scale_v = (float) 0.00265;
    float scale_bank = (float) 0.0053;
    float scale_tag = (float) 0.5;
    float scale_cube = (float) 3.63;
    float f_tag_w = (float) 0.67;
    float f_tag_h = (float) 0.67;
    float f_bank_w = (float) 0.67;
    float f_bank_h = (float) 0.67;
    float f_trip_h = (float) 0.67;
    /**
     * Default cube length, width and height. They are kept apart from ch_this, cl_this and cw_this
     * so the defaults stay intact after the cube is resized.
     */
    int cl = 42,cw = 39,ch = 44;
    int systemID = 0;
    int ctp = 0;
    int ctv = 0;
    /**
     * -1 marks that no printer animation range has been chosen yet.
     */
    private int pm_anim_start = -1;
    private int pm_anim_end = -1;
    private PrinterModel showModel;
    private ModelLocation showLocationModel;
    private TagManager pa;
    private CountryList cyList = new CountryList();
    private char[] regionArray = null;
    private String tmailUrl;
    /**
     * Stays null until a purchase link is assigned, so it must be checked before use.
     */
    private String buy_url = null;
    private boolean mCoverOpened;
    private boolean mDuplexOpened;
    private boolean mTrayOpened;
    private boolean mAdfOpened;
    private boolean mfullOpened;
    private boolean mPrintAnim;
    private PushAgent mPushAgent;
    private int printCount;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    //umeng push tags, one per region
    String[] umtags = {"CN","JP","US","EU","AP","LA"};
    private boolean fromTuisong = false;
    /**
     * Only three locales are listed; an index into this array must stay in the range 0 to 2.
     */
    Locale[] locales = {Locale.US, Locale.CHINA, Locale.JAPAN};

    ArrayList<PrinterModel> pmlist = new ArrayList<PrinterModel>();
    ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();

	ArrayList<IGeometry> bankIGlist = new ArrayList<IGeometry>();
    ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();
    ArrayList<OthersParameter> othersParameterList = new ArrayList<OthersParameter>();
    ArrayList<Integer> alist = new ArrayList<Integer>();
    ArrayList<String> langalist = new ArrayList<String>();
    ArrayList<String> countrylist = new ArrayList<String>();

    ArrayList<BankModel> bmList = new ArrayList<BankModel>();
    ArrayList<AdfModel> amList = new ArrayList<AdfModel>();
    ArrayList<OthersModelList> omList = new ArrayList<OthersModelList>();
    ArrayList<InnerModel> fmList = new ArrayList<InnerModel>();
    ArrayList<MiddleUnitModel> mumList = new ArrayList<MiddleUnitModel>();
    ArrayList<LctModel> lmList = new ArrayList<LctModel>();

    ArrayList<String> pdfPaths = new ArrayList<String>();
    ArrayList<Integer> rawIds = new ArrayList<Integer>();
    ArrayList<String> xmlList = new ArrayList<String>();

    FrameLayout a4model_frame;
    ViewPager pager;
    RelativeLayout alpha_ry;
    LinearLayout cube_controller;
    RelativeLayout mainlayout;
    TextView makemarkerbg,huis;
    TextView pop_backToSet;
    TextView pop_regionChoose;
    Button takemarker;
    Button ar_share;
    Button pop_delete,qr_btnback;
    Button recommend_model_go;
    Button btn_cube,btn_takepic,btn_tmail//tmail按钮
            ,btn_tray,btn_cover,btn_duplex
            ,btn_adf,btn_df,btn_fullopen,btn_bank,btn_others,btn_inner,btn_mu,btn_lct,btn_option,btn_set
            ,btn_print,btn_shopmaps,btn_about;
    Button model_specs;
    Button showOrHidden;
    //指南页
    ViewPager mViewPager;
    RelativeLayout guidelayout;
    ImageView guide_dot,guide_close;
    Button guide_germarker1,guide_germarker2,guide_enjoy;
    RelativeLayout qrshowlayout;
    View qrview;
    PopupWindow m_popupWindow;

    ArrayList<ManagedPrinter> mpList;

    /**
     * Printer models keyed by an int id. SparseArray returns null for an id that was never put, so
     * a caller must check for null before use.
     */
    SparseArray<PrinterModel> pm_map = new SparseArray<PrinterModel>();
    TextView recommend;
    MenuViewItem region_asia,region_cn,region_eu,region_jp,region_latin,region_na;
    ListView mode_list;
    TextView mode_selected;
    ModeAdapter mdAdapter;

    private TextView country_selected;
    ListView country_list;
    String regionState;

    RelativeLayout currentlayout;
    Button direction_top,direction_left,direction_right,direction_bottom;
    ScrollView mScrollView;
    LinearLayout bar_operate,bar_operate_out,recommend_layout;
    ImageView recommend_model_p,recommend_model_c,recommend_model_s,recommend_model_f,recommend_mode_pic;
    TextView recommend_model_name;
    int model_curId;
    int recommendIndex = 0;
    ArrayList<String> list = new ArrayList<String>();
    LinearLayout layout;

    //语言
    private TextView language_selected;
    ListView lang_list;
    SpinnerAp spinnerAdapter;
    int langIndex;
    private TextView set_language_text;
    private TextView set_country_text;
    private TextView set_tag_text;
    private TextView set_gps_text;
    private Button set_ok_btn;
    private TextView set_manage_btn;
    private TextView set_title;

    Button btn_pre,btn_next;
    int ctIndex;
    RelativeLayout relative_marker;
    private IGeometry mTripod;//三角架
    LinearLayout animatelayout,right_controller,will_gone;
    RelativeLayout layout_scanview;
    private IGeometry mPrint;
    TextView funCopy,funPrint,funFax,funScan;
    GridView manage_printers_grid;

    RelativeLayout a4modellayout;
    private TextView set_cubedisplay_text;
    private IGeometry mCube,mTag;
    private IGeometry cube_red;
    private IGeometry cube_yellow;
    private InnerModel curInner;
    private String cur_AnimationName;
    boolean isAlpha = false,isTranslate = false;
    boolean isModelShow = true;
    Button tr01_text,tr01_minus,tr01_plus;
    Button tr02_text,tr02_minus,tr02_plus;
    Button tr03_text,tr03_minus,tr03_plus;
    String url = "";
    String title = "";
    String text = "";
    private String tempArea = "";
    ShareAppDialog sad;

    private A4Model mThis;
    TranslateAnimation mShowAction,mHiddenAction;
    GridAdapter gridAdapter;

    GridView dial_grid;
    GridView pv;
    ArrayList<ServerType> typelist,typelist_temp;
    ServerModelGridAdapter tempAdpater;
    ArrayList<ServerModel> tempList;
    PManageGridAdapter pmgridAdapter;
    View view_printermanagement,contentView;
    TextView qr_tip_msg;
    TextView typeName,cur_model_name;
    ImageView cur_mode_pic,ar_logo;
    AdfSelectDialog asd;
    BankSelectDialog bsd;
    BankSelectDialog_A3 bsd_a3;
    InnerSelectDialog fsd;
    MiddleUnitSelectDialog musd;
    LctSelectDialog lsd;
    MarketSelectDialog msd;
    OthersSelectDialog osd;
    AboutDialog ad;
    ModeParamsDialog mpd;
    SetDialog sd;
    private IGeometry iAdf,iInner,iMiddleUnit,iLct;
    BankAdapter blAdapter;
    DownFileAsy dfa;
    private MetaioSDKCallbackHandler mSDKCallback;
    Rotation rotation;
    Toast toast;
    Drawable drawable_no;
    Drawable drawable_yes;
    /**
     * Stays null until a foreground drawable is chosen.
     */
    Drawable drawable_foreground = null;
    public int iHeight = 0;
    public int local_cover = 0;

    ArrayList<BankModel> bkmlist = new ArrayList<BankModel>();
    ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();

    PushNoticeDialog mdialog;
    PushRec pushRec;
    /**
     * This action string is matched in PushRec; senders must use exactly the same value for the
     * dialog to appear.
     */
    public static String pushRecAction = "com.ARumengPush";


    InfoDialog infoDialog;
    private RotationView rview;

    //updates the guide page indicator; the last page hides the close button
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The close button is only shown again once the tips preference is set. Without that
            // preference, a close button hidden on the last page stays hidden when the user swipes
            // back.
            if (A4Model.this.sp.getBoolean(Utils.SP_tipsChecked, false)) {
                A4Model.this.guide_close.setVisibility(View.VISIBLE);
            }
            switch (position) {
                case 0:
                    A4Model.this.guide_dot.setImageResource(R.drawable.dot_page1);
                    break;
                case 1:
                    A4Model.this.guide_dot.setImageResource(R.drawable.dot_page2);
                    break;
                case 2:
                    A4Model.this.guide_dot.setImageResource(R.drawable.dot_page3);
                    break;
                case 3:
                    A4Model.this.guide_dot.setImageResource(R.drawable.dot_page4);
                    break;
                // Position 4 is treated as the last guide page: the close button is hidden there,
                // so leaving the guide goes through guide_enjoy. Adding a page means moving this
                // case and adding a dot drawable, or the new page leaves the indicator unchanged.
                case 4:
                    A4Model.this.guide_dot.setImageResource(R.drawable.dot_page5);
                    // When the tips preference is set, the last page's button switches to its
                    // "continue" text. guide_close is hidden on this page in every case.
                    if (A4Model.this.sp.getBoolean(Utils.SP_tipsChecked, false)) {
                        A4Model.this.guide_enjoy.setText(R.string.guide_enjoy_continue);
                    }
                    A4Model.this.guide_close.setVisibility(View.INVISIBLE);
                    break;
                // Positions beyond 4 leave the dot image as it was, so the indicator keeps showing
                // the previous page.
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Receives the push broadcast sent under pushRecAction and shows its title, text and url in a
     * dialog. The three extras are copied into the activity's url, title and text fields before
     * the dialog is shown, so those fields always hold the last received push.
     */
    public class PushRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ac = intent.getAction();
            // The action is compared by calling equals on the intent's action, so an intent with
            // no action throws here instead of being ignored.
            if (ac.equals(A4Model.pushRecAction)) {
                // Extras that are absent come back as null and are stored and passed on as null;
                // nothing here substitutes a default.
                A4Model.this.title = intent.getStringExtra("title");
                A4Model.this.text = intent.getStringExtra("text");
                A4Model.this.url = intent.getStringExtra("url");
                A4Model.this.showDialog(A4Model.this.title, A4Model.this.text, A4Model.this.url);
            }
        }
    }

    /**
     * Dialog that shows the change_marker string in the dialog_changemarker layout. The string is
     * parsed as HTML, so markup in that resource is rendered rather than shown as text.
     */
    class InfoDialog extends Dialog{
    	public TextView info;
    	public InfoDialog(Context context, int theme) {
    		super(context, theme);
    	}
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		// The content view must be set before findViewById, or change_info cannot be found and
    		// info is null.
    		setContentView(R.layout.dialog_changemarker);
    		String values = A4Model.this.getResources().getString(R.string.change_marker);
    		info = (TextView) findViewById(R.id.change_info);
    		info.setText(Html.fromHtml(values));
    	}

    }

}
