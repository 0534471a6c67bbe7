/*
 * Shows a printer model over a tracked marker with the metaio SDK and lets the user stack paper
 * banks, feeders, finishers and other parts on it, play the model's frame-range animations, size a
 * reference cube, and switch region and language. Printer JSON paths come from the database:
 * initPrinterData parses them into pmlist, locationPrinter keeps the ones for the chosen region in
 * curPmlist, and modeChanged shows curPmlist[flag_mode] by queueing loadCurModel on the rendering
 * thread. Option dialogs call back into the choose* methods, which rebuild parts on the rendering
 * thread and stack them, with the heights below the printer summed into iHeight. onTrackingEvent
 * keeps the found coordinate systems in list: exactly one shows the scene, and more than one hides
 * it. mHandler's numbered messages drive the held +/- buttons, the recommendation carousel, the
 * buy button and download results, and most view fields are only filled in once the SDK-ready
 * callback runs.
 */
package com.velralio.ar.printer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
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

import com.google.gson.Gson;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.MetaioDebug;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.sdk.jni.IMetaioSDKCallback;
import com.metaio.sdk.jni.ImageStruct;
import com.metaio.sdk.jni.Rotation;
import com.metaio.sdk.jni.TrackingValues;
import com.metaio.sdk.jni.TrackingValuesVector;
import com.metaio.sdk.jni.Vector3d;
import com.rits.lib.view.MenuViewItem;
import com.rits.lib.view.PushNoticeDialog;
import com.rits.lib.view.RotationView;
import com.rits.lib.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;
import com.velralio.ar.marker.adpter.BankAdapter;
import com.velralio.ar.marker.adpter.GridAdapter;
import com.velralio.ar.marker.adpter.GuideAdapter;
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
import com.velralio.ar.marker.model.CountryItem;
import com.velralio.ar.marker.model.CountryList;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.ManagedPrinter;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.OthersModelList;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerCountryList;
import com.velralio.ar.marker.model.ServerModel;
import com.velralio.ar.marker.model.ServerType;
import com.velralio.ar.marker.model.Tripod;
import com.velralio.db.DbOperate;
import com.velralio.utils.TnImageCache;
import com.velralio.utils.Utils;
import com.velralio.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class A4Model extends ARViewActivity implements BankChooseListener,OptionsChooseListener,ModelStatusUpdateListener{

    private static final String LOGTAG = "ARPRINTER_A4Model";
    /**
     * Cube size taken from the model's spec string by jiexiCube. whichCube compares the user's cw,
     * cl and ch against these and picks the yellow cube only when none of the three is smaller.
     */
    int ch_this,cl_this,cw_this;
    /**
     * Value the edited dimension had when the keypad opened. Backspacing to empty, a long press on
     * backspace, the cube button and a second tap on a dimension field all put this value back.
     */
    int cube_temp;
    /**
     * True for an A3 multifunction model, as DbOperate.isA3MFP reports in modeChanged. It picks
     * the A3 bank dialog and makes loadCurModel stack a default bank. It also sends the ADF and
     * duplex buttons to part geometries instead of the printer.
     */
    private boolean a3mfp;
    /**
     * Digits typed on the keypad so far. It starts as the current value of the chosen dimension,
     * so typing appends to that value. An empty string means nothing is typed.
     */
    private String cubevalue_temp = "";
    /**
     * Index into curPmlist of the shown model. modeChanged saves it under Utils.SP_CURPOSITION,
     * and onCreate reads it back.
     */
    int flag_mode = 0;
    int flag_a3_bank = 0;//a3 bank
    int flag_a3_inner = 0;//内卷
    /**
     * Which cube dimension the keypad edits: 1 is width cw, 2 is length cl, 3 is height ch. Any
     * other value leaves every dimension untouched.
     */
    int flag_click = 0;
    /**
     * Horizontal offset the side panel slid by. bar_operate sets it when it slides the panel out,
     * and bar_operate_out reuses it to slide the panel back.
     */
    float translate_ly;
    /**
     * Scales and distance multipliers for the scene. scaleChanged overwrites them when the tracked
     * coordinate system is 1 or 2, so these starting values only hold until then. scale_v sizes
     * the printer, scale_bank the parts, scale_tag the tag image and scale_cube the cube; the f_*
     * values multiply offsets and stacked heights.
     */
    float scale_v = 0.00265f;
    float scale_bank = 0.0053f;
    float scale_tag = 0.5f;
    float scale_cube = 3.63f;
    float f_tag_w = 0.67f;
    float f_tag_h = 0.67f;
    float f_bank_w = 0.67f;
    float f_bank_h = 0.67f;
    float f_trip_h = 0.67f;
    /**
     * Cube length, width and height as whole numbers, shown with a cm suffix. The keypad refuses
     * values above 150, and the held +/- buttons clamp to 1..150. jiexiCube resets all three from
     * the model's spec.
     */
    int cl = 42,cw = 39,ch = 44;
    /**
     * Coordinate system id of the one tracked marker, 0 until tracking reports one. Every geometry
     * is attached to it, and scaleChanged picks its scale set from it.
     */
    int systemID = 0;
    /**
     * Cube offsets on x and y. The held direction buttons change them by one every 100 ms, with no
     * bound.
     */
    int ctp = 0;
    int ctv = 0;
    /**
     * Frame range of the last animation started. onAnimationEnd builds "frame<start>-<end>" from
     * these to tell when a print stage has finished.
     */
    private int pm_anim_start = -1;
    private int pm_anim_end = -1;
    private PrinterModel showModel;
    private ModelLocation showLocationModel;
    private TagManager pa;
    private CountryList cyList = new CountryList();
    private char[] regionArray = null;
    /**
     * Buy link of the shown model's region entry, set by updateModelistShow. Message 22 falls back
     * to it for Japan and for a model without per-country entries.
     */
    private String tmailUrl;
    /**
     * Link the buy button opens for China and Japan, chosen by message 22.
     */
    private String buy_url = null;
    /**
     * Open states of the animated parts, flipped by the matching buttons. initModelAnim clears all
     * of them at once.
     */
    private boolean mCoverOpened;
    private boolean mDuplexOpened;
    private boolean mTrayOpened;
    private boolean mAdfOpened;
    private boolean mfullOpened;
    /**
     * True while the print animation plays, so the print button pauses instead of starting.
     */
    private boolean mPrintAnim;
    private PushAgent mPushAgent;
    /**
     * How many more times print2 is replayed after its first play. onAnimationEnd counts it down.
     */
    private int printCount;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    //umeng push tags, one per region
    String[] umtags = {"CN","JP","US","EU","AP","LA"};
    /**
     * Set when the launching intent has a non-empty "tuisong" extra. onSDKReady then dims the
     * frame and opens the printer management popup.
     */
    private boolean fromTuisong = false;
    /**
     * Locale for each langIndex: 0 English (US), 1 Chinese, 2 Japanese, in the same order as
     * langalist.
     */
    Locale[] locales = {Locale.US, Locale.CHINA, Locale.JAPAN};

    /**
     * Every parsed printer, one per model id, in ascending id order.
     */
    ArrayList<PrinterModel> pmlist = new ArrayList<PrinterModel>();
    /**
     * The printers of pmlist kept for the current region. flag_mode, recommendIndex and the model
     * list all index into it.
     */
    ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();

	/**
	 * Loaded bank and other-part geometries. loadCurModel and the choose* methods rebuild them,
	 * and unload the old ones before each rebuild.
	 */
	ArrayList<IGeometry> bankIGlist = new ArrayList<IGeometry>();
    ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();
    /**
     * Chosen parameter for each other part, in the same order as otherIGlist. changeAllModelScale
     * and setBankChangeMarker pair the two lists by index.
     */
    ArrayList<OthersParameter> othersParameterList = new ArrayList<OthersParameter>();
    /**
     * Drawables of the twelve keypad keys, for grid positions 0 to 11.
     */
    ArrayList<Integer> alist = new ArrayList<Integer>();
    /**
     * Display names. langalist is indexed by langIndex. countrylist is indexed by ctIndex: 0
     * China, 1 Japan, 2 US, 3 Europe, 4 Asia Pacific, 5 Latin America, matching umtags.
     */
    ArrayList<String> langalist = new ArrayList<String>();
    ArrayList<String> countrylist = new ArrayList<String>();

    /**
     * Options of the shown model, filtered for the region by the getModel*List methods. Each is
     * null when the region lists none of that option.
     */
    ArrayList<BankModel> bmList = new ArrayList<BankModel>();
    ArrayList<AdfModel> amList = new ArrayList<AdfModel>();
    ArrayList<OthersModelList> omList = new ArrayList<OthersModelList>();
    ArrayList<InnerModel> fmList = new ArrayList<InnerModel>();
    ArrayList<MiddleUnitModel> mumList = new ArrayList<MiddleUnitModel>();
    ArrayList<LctModel> lmList = new ArrayList<LctModel>();

    ArrayList<String> pdfPaths = new ArrayList<String>();
    ArrayList<Integer> rawIds = new ArrayList<Integer>();
    /**
     * Printer JSON paths the database returns, read by initPrinterData.
     */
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
     * Parsed printers keyed by model id, so a later file with the same id replaces an earlier one.
     * keyAt walks the keys in ascending order, which sets the order of pmlist.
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
    /**
     * Id of the shown model. Region changes, deletions and reloads look for it to keep the same
     * model selected.
     */
    int model_curId;
    /**
     * Index in curPmlist of the model on the recommendation card.
     */
    int recommendIndex = 0;
    /**
     * Coordinate system ids that tracking currently reports found, stored as strings. Size 1 means
     * exactly one marker is seen and the scene is shown; a larger size hides the scene.
     */
    ArrayList<String> list = new ArrayList<String>();
    LinearLayout layout;

    //语言
    private TextView language_selected;
    ListView lang_list;
    SpinnerAp spinnerAdapter;
    /**
     * Index of the chosen language into locales and langalist, saved under Utils.SP_LANGUAGE.
     */
    int langIndex;
    private TextView set_language_text;
    private TextView set_country_text;
    private TextView set_tag_text;
    private TextView set_gps_text;
    private Button set_ok_btn;
    private TextView set_manage_btn;
    private TextView set_title;

    Button btn_pre,btn_next;
    /**
     * Index of the chosen region into countrylist and umtags, saved under Utils.SP_LOCALE.
     * locationPrinter maps it to Utils.locationAR.
     */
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
    /**
     * isAlpha is true once the overlay has faded out. isTranslate is true while the side panel is
     * slid away.
     */
    boolean isAlpha = false,isTranslate = false;
    /**
     * False after the show/hide button hid the model. Tracking then keeps every geometry hidden.
     */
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
    Drawable drawable_foreground = null;
    /**
     * Total height stacked under the printer (tripod plus banks) at the last rebuild. chooseAdf,
     * chooseOthers, chooseInner and chooseMiddleUnit add it to a new part's z, so the part sits on
     * the stack.
     */
    public int iHeight = 0;
    /**
     * Index of the other-part geometry whose parameter has type 0. The ADF type-2 and duplex
     * animations play on otherIGlist at this index.
     */
    public int local_cover = 0;

    /**
     * Bank entries of the last bank dialog, or the A3 no-bank entry and default bank from
     * loadCurModel. onTrackingEvent reads the saved bank_item index in it to restack banks after a
     * marker switch.
     */
    ArrayList<BankModel> bkmlist = new ArrayList<BankModel>();
    /**
     * Every geometry now in the scene. Hiding, showing and marker switches loop over it, so each
     * loaded part is added here and removed when it is unloaded.
     */
    ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();

    PushNoticeDialog mdialog;
    PushRec pushRec;
    /**
     * Broadcast action that PushRec listens for.
     */
    public static String pushRecAction = "com.ARumengPush";


    /**
     * Dialog that shows the change_marker text. Message 14 dismisses it.
     */
    InfoDialog infoDialog;
    private RotationView rview;

    //updates the guide page indicator; the last page hides the close button
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // The close button only appears once the guide was finished before. On the last page it is
        // hidden, so the page's own buttons end the guide.
        @Override
        public void onPageSelected(int position) {
            if (sp.getBoolean(Utils.SP_tipsChecked, false)) {
                guide_close.setVisibility(View.VISIBLE);
            }
            switch (position) {
                case 0:
                    guide_dot.setImageResource(R.drawable.dot_page1);
                    break;
                case 1:
                    guide_dot.setImageResource(R.drawable.dot_page2);
                    break;
                case 2:
                    guide_dot.setImageResource(R.drawable.dot_page3);
                    break;
                case 3:
                    guide_dot.setImageResource(R.drawable.dot_page4);
                    break;
                case 4:
                    guide_dot.setImageResource(R.drawable.dot_page5);
                    // Only a returning user sees the continue wording on the enjoy button.
                    if (sp.getBoolean(Utils.SP_tipsChecked, false)) {
                        guide_enjoy.setText(R.string.guide_enjoy_continue);
                    }
                    guide_close.setVisibility(View.INVISIBLE);
                    break;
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
     * Shows the push notice dialog for each broadcast carrying pushRecAction. It takes the title,
     * text and url from the extras and also keeps them in the activity fields. registPushRec
     * registers it in onCreate, and onDestroy unregisters it.
     */
    public class PushRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ac = intent.getAction();
            if (ac.equals(A4Model.pushRecAction)) {
                title = intent.getStringExtra("title");
                text = intent.getStringExtra("text");
                url = intent.getStringExtra("url");
                showDialog(title, text, url);
            }
        }
    }

    /**
     * Dialog that renders the change_marker string as HTML in its info text.
     */
    class InfoDialog extends Dialog{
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

	/**
	 * Which list the shared lang_item click belongs to: 1 region, 2 language. The language
	 * selector in SetDialog sets 2.
	 */
	int item_set = 0;
	/**
	 * Current page of the printer management pager, kept in step by the arrow buttons and the page
	 * listener.
	 */
	int item = 0;

	/**
	 * Leaving the QR scan view, by its button or the back key, only happens while this is false.
	 * The download handlers reset it.
	 */
	boolean isDown = false;

	/**
	 * One click listener for every button, dispatching on the view id. A new button needs its own
	 * case here and a setOnClickListener(clicked).
	 */
	View.OnClickListener clicked = new View.OnClickListener() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onClick(View v) {
			switch (v.getId()) {
			// fade the overlay in or out
			case R.id.content:
				// Taps under the open settings dialog do not toggle the overlay.
				if(sd!=null && sd.isShowing()){
					break;
				}
				// Toggles the overlay: it fades out over one second and then goes GONE, or fades
				// in and then becomes VISIBLE. setFillAfter holds the end alpha until the listener
				// clears the animation and sets the final visibility.
				if (!isAlpha) {
					isAlpha = true;
					AlphaAnimation aa = new AlphaAnimation(1, 0);
					aa.setDuration(1000);
					aa.setFillAfter(true);
					alpha_ry.startAnimation(aa);
					aa.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							animation.cancel();
							alpha_ry.clearAnimation();
							alpha_ry.setVisibility(LinearLayout.GONE);
						}
					});
				} else {
					isAlpha = false;
					AlphaAnimation aa = new AlphaAnimation(0, 1);
					aa.setDuration(1000);
					aa.setFillAfter(true);
					alpha_ry.startAnimation(aa);
					aa.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							animation.cancel();
							alpha_ry.clearAnimation();
							alpha_ry.setVisibility(LinearLayout.VISIBLE);
						}
					});
					
				}
				
				break;
			case R.id.btn_set:
				if(sd!=null && sd.isShowing()){
					break;
				}
				// Applies the chosen locale before the dialog loads its layout, so its strings
				// come out in that language.
				updateLanguageConfiguration(langIndex);

				sd = new SetDialog(A4Model.this, R.style.dialog);
				sd.show();  
				// The frame is dimmed with a foreground drawable that is loaded once. SetDialog's
				// OK button and back key clear it.
				if(drawable_foreground==null)
					drawable_foreground = getResources().getDrawable(R.drawable.dialog_base);
				a4model_frame.setForeground(drawable_foreground);
				break;
			case R.id.btn_about:
				// Reopens the guide pages with text in the chosen language.
				updateLanguageConfiguration(langIndex);
				initView();
				
				break;
				
			// share
			case R.id.ar_share:	
				// Only one share dialog is open at a time.
				if(sad!=null && sad.isShowing()){
					break;
				}
				sad = new ShareAppDialog(A4Model.this, R.style.dialog1);
				sad.show();	
				
				
				break;
			// bar_out
			case R.id.bar_operate_out:
				// Slides the panel back from the saved translate_ly to 0 and shows it at once. The
				// handle's background changes when the slide ends.
				if (isTranslate) {
					isTranslate = false;
					bar_operate_out.setVisibility(View.INVISIBLE);
					currentlayout.setVisibility(View.VISIBLE);
					TranslateAnimation ta = new TranslateAnimation(translate_ly, 0,
							0, 0);
					ta.setDuration(500);
					currentlayout.startAnimation(ta);
					ta.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							huis.setBackgroundResource(R.drawable.huis);
						}
					});
				}

				break;
			case R.id.takemarker:
				// Opens the QR scan overlay over the hidden main layout and switches tracking to
				// QR codes; backMarker undoes all three.
				isDown = false;
				initQrShowView();
				a4modellayout.setVisibility(View.INVISIBLE);
				metaioSDK.setTrackingConfiguration("QRCODE");

				break;
			case R.id.mode_selected:
				// Toggles the model list. When it opens, it scrolls to the saved mode_item row.
				if(mode_list.getVisibility() == LinearLayout.VISIBLE) {
					mode_list.setVisibility(LinearLayout.INVISIBLE);
				} else {
					mode_list.setVisibility(LinearLayout.VISIBLE);
					mode_list.setSelection(sp.getInt("mode_item",0));
				}
				break;
			// camera
			case R.id.btn_takepic:
				// The screenshot goes through the SDK, and onScreenshotSaved reports the result.
				onSaveScreen();

				break;
			// mail
			case R.id.btn_tmail:
				Map<String,String> printer = new HashMap<String, String>();
				printer.put("region", umtags[ctIndex]);
				printer.put("pId", model_curId+"");
				printer.put("pUrl", tmailUrl);
				
				// With at least one model in the region, message 23 opens the buy page for China
				// and Japan, or the market dialog for other regions. With no models, nothing
				// happens.
				if(curPmlist.size()!=0){
					printer.put("printerBuy",model_curId+"-"+umtags[ctIndex]+"-"+getModelName(curPmlist.get(flag_mode)));
					
				  mHandler.sendEmptyMessage(23);
				}
				
				break;
				
			// model options
			case R.id.btn_adf:
				// Each option dialog follows one pattern: a new dialog is made only when none is
				// showing, and it is shown only when the region has models. The dismiss listeners
				// do nothing.
				if(asd !=null && asd.isShowing()){
					break;
				}else{
					asd =new AdfSelectDialog(A4Model.this, R.style.dialog1, mThis, amList);
					if(curPmlist.size()!=0){
						asd.show();
						asd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
				}
				break;
			case R.id.btn_bank:
				// No bank dialog opens while one is showing or when the region has no models.
				if((bsd!=null && bsd.isShowing()) || (bsd_a3!=null && bsd_a3.isShowing()) || curPmlist.size()==0){
						break;
				}else{	
					// Both dialogs get the region's banks and the model's bank maximum. bkmlist is
					// replaced by the dialog's own list, so onTrackingEvent maps the saved
					// bank_item to the entries the user picked from.
					if(a3mfp){			// A3 mfp
					bsd_a3 = new BankSelectDialog_A3(A4Model.this, R.style.dialog1, mThis,a3mfp);
					bsd_a3.initData(bmList,curPmlist.get(flag_mode).getBankMax());
					// initData
					bkmlist.clear();
					bkmlist = bsd_a3.getBankModelList();
					bsd_a3.show();
					
					bsd_a3.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
						} 
					});
						
					}else{		// A4 mfp
					bsd = new BankSelectDialog(A4Model.this, R.style.dialog1, mThis,a3mfp);
					bsd.initData(bmList,curPmlist.get(flag_mode).getBankMax());		
					// A model whose feeder value is 1 shows the option-bank note instead of the
					// plain remark.
					if(curPmlist.get(flag_mode).getModelFeeder()==1){
						bsd.setBankremarkMsg(R.string.optionbankmsg);
					}else{
						bsd.setBankremarkMsg(R.string.remarktext);
					}
					// initData
					bkmlist.clear();
					bkmlist = bsd.getBankModelList();
					bsd.show();
					
					bsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
						} 
					});
					
					}
				}
				
				break;
			case R.id.btn_inner:
				if(fsd!=null && fsd.isShowing()){
					break;
				}else{
					fsd = new InnerSelectDialog(A4Model.this, R.style.dialog1, mThis, fmList,flag_a3_bank);
					if(curPmlist.size()!=0){
						fsd.show();
						fsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
				}
				
				break;
			case R.id.btn_mu:
				if(musd !=null && musd.isShowing()){
					break;
				}else{
					musd = new MiddleUnitSelectDialog(A4Model.this, R.style.dialog1, mThis, mumList);
					if(curPmlist.size()!=0){
						musd.show();
						musd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
				}
				
				break;
			case R.id.btn_lct:
				if(lsd !=null && lsd.isShowing() ){
					break;
				}else{
					lsd = new LctSelectDialog(A4Model.this, R.style.dialog1, mThis, lmList);
					if(curPmlist.size()!=0){
						lsd.show();
						lsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
				}
				
				break;
			case R.id.btn_others:
				if(osd !=null && osd.isShowing() ){
					break;
				}else{
					osd = new OthersSelectDialog(A4Model.this, R.style.dialog1, mThis, omList);
					if(curPmlist.size()!=0){
						osd.show();
						osd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
				}
				
				break;			

			//  option
			case R.id.btn_option:
				// Hides the cube controls. The option list then either slides up by 1.3 times its
				// height and is removed, or slides down from one height above and is shown.
				cube_controller.setVisibility(View.GONE);
				if (mScrollView.getVisibility() == LinearLayout.VISIBLE) {
					mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.3f);
					mHiddenAction.setDuration(500);
					mScrollView.startAnimation(mHiddenAction);
					final Timer timer = new Timer();
					// hide the options once the slide-out animation has finished
					TimerTask timertask = new TimerTask() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mScrollView
											.setVisibility(LinearLayout.GONE);
								}
							});
							// the one task is done, so the timer's thread ends
							timer.cancel();
						}
					};
					// The timer fires at the same 500 ms the slide lasts, so GONE is set as the
					// slide ends rather than cutting it short.
					timer.schedule(timertask, 500);

				} else {
					mShowAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(500);
					mScrollView.startAnimation(mShowAction);
					mScrollView.setVisibility(LinearLayout.VISIBLE);

				}
	
				break;
				
			// cube
			case R.id.btn_cube:
				// Closes the option list. If the keypad is open, it closes, the edited dimension
				// gets back the value it had when editing began, and the cube is resized. The
				// labels are then refreshed and the cube controller toggled.
				mScrollView.setVisibility(LinearLayout.GONE);				
				if(dial_grid.getVisibility()==View.VISIBLE){
					dial_grid.setVisibility(View.INVISIBLE);
					enabledCubeTr(true);			
					if(flag_click==1){
						cw = cube_temp;
					}else if(flag_click==2){
						cl = cube_temp;
					}else if(flag_click==3){
						ch = cube_temp;
					}			
					setCubeScale();
				}

				tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
				tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
				tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
				// set value of X,Y,Z
				tr01_text.setText(cw+"cm");
				tr02_text.setText(cl+"cm");
				tr03_text.setText(ch+"cm");
				if(cube_controller.getVisibility() == View.VISIBLE){
					cube_controller.setVisibility(View.GONE);
				}else{
					cube_controller.setVisibility(View.VISIBLE);
				}
				break;
				
			// The first tap opens the keypad for width and records its value in cube_temp and the
			// typing buffer. Tapping width again closes the keypad and puts back cube_temp.
			// Tapping it while another dimension is edited puts that dimension back and moves
			// editing to width.
			case R.id.tr01_text:							
				if(dial_grid.getVisibility()!=View.VISIBLE){
					dial_grid.setVisibility(View.VISIBLE);
					enabledCubeTr(false);			
					flag_click = 1;
					
					cube_temp = cw;
					cubevalue_temp = String.valueOf(cw);
					
					tr01_text.setBackgroundResource(R.drawable.blue_bg_select);
					tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
					tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
					
				}else{
					if(flag_click==1){  // click
						cw = cube_temp;
						dial_grid.setVisibility(View.INVISIBLE);
						enabledCubeTr(true);	
						
						tr01_text.setText(cw+"cm");
						tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
					}else{
						if(flag_click==2){  // click
							cl = cube_temp;
							tr02_text.setText(cube_temp+"cm");
							
						}
						if(flag_click==3){
							ch = cube_temp;
							tr03_text.setText(cube_temp+"cm");
						}
						
						flag_click = 1;
						cube_temp = cw;
						cubevalue_temp = String.valueOf(cw);
						
						tr01_text.setBackgroundResource(R.drawable.blue_bg_select);
						tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
						tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
					}

				}
				
				
				break;
			// Same handling as the width field, for length (flag_click 2).
			case R.id.tr02_text:
				if(dial_grid.getVisibility()!=View.VISIBLE){
					dial_grid.setVisibility(View.VISIBLE);
					enabledCubeTr(false);			
					flag_click = 2;
					
					cube_temp = cl;
					cubevalue_temp = String.valueOf(cl);
					
					tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
					tr02_text.setBackgroundResource(R.drawable.blue_bg_select);
					tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
				}else{
					if(flag_click==2){
						cl = cube_temp;
						dial_grid.setVisibility(View.INVISIBLE);
						enabledCubeTr(true);
						
						tr02_text.setText(cl+"cm");
						tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
					}else{
						if(flag_click==1){
							cw = cube_temp;
							tr01_text.setText(cube_temp+"cm");
						}
						if(flag_click==3){
							ch = cube_temp;
							tr03_text.setText(cube_temp+"cm");
						}
						
						flag_click = 2;
						cube_temp = cl;
						cubevalue_temp = String.valueOf(cl);
						
						tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
						tr02_text.setBackgroundResource(R.drawable.blue_bg_select);
						tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
					}
				}
				
				
				break;
			// Same handling as the width field, for height (flag_click 3).
			case R.id.tr03_text:
				if(dial_grid.getVisibility()!=View.VISIBLE){
					dial_grid.setVisibility(View.VISIBLE);					
					enabledCubeTr(false);			
					flag_click = 3;
					
					cube_temp = ch;
					cubevalue_temp = String.valueOf(ch);
					
					tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
					tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
					tr03_text.setBackgroundResource(R.drawable.blue_bg_select);
				}else{
					if(flag_click==3){
						ch = cube_temp;
						dial_grid.setVisibility(View.INVISIBLE);
						enabledCubeTr(true);

						tr03_text.setText(ch+"cm");
						tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
					}else{
						if(flag_click==1){
							cw = cube_temp;
							tr01_text.setText(cube_temp+"cm");
						}
						if(flag_click==2){
							cl = cube_temp;
							tr02_text.setText(cube_temp+"cm");
						}
						flag_click = 3;
						cube_temp = ch;
						cubevalue_temp = String.valueOf(ch);
						
						tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
						tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
						tr03_text.setBackgroundResource(R.drawable.blue_bg_select);
					}
				}
				
				break;
				
			// Hides the model or shows it again. On showing, the tag stays hidden while the
			// cubedisplay setting is on (its default) or while more than one marker is seen.
			case R.id.showOrHidden:
				if(isModelShow){
					hiddenModel();
					
					
				}else{
					if(sp.getBoolean("cubedisplay", true)){
						mTag.setVisible(false);
					}else{
						if(list.size()>1){
							mTag.setVisible(false);
						}else{
							mTag.setVisible(true);
						}
					}			
					showModel();		
				}	
				break;
			
			case R.id.btn_df:
				
				// The animation buttons do nothing until a printer geometry exists.
				if(mPrint != null){					
				
					// There are three targets. An A3 model with an ADF geometry animates that
					// geometry. A model whose first other option has type 2 in its second
					// parameter animates the other part at local_cover. Any other model animates
					// the printer itself.
					if(mAdfOpened){		// adf == true --- Open
						if(a3mfp && iAdf!=null){
							startMyAnimation_adf("adfClose");
						}else if(omList!=null && omList.size()>0 && omList.get(0).getOthersParameter().get(1).getOthersType()==2){
							startMyAnimation_adf_a4_othertype2("adfClose");
						}else{
							startMyAnimation("adfClose");
						}
						mAdfOpened = false;
					}else{
						// initModelAnim clears every open flag and rewinds the parts to frame 0,
						// so opening one part starts from a closed model. Closing does not reset
						// anything.
						initModelAnim();		// to init		
						if(a3mfp && iAdf!=null){
							startMyAnimation_adf("adfOpen");
						}else if(omList!=null && omList.size()>0 && omList.get(0).getOthersParameter().get(1).getOthersType()==2){
							startMyAnimation_adf_a4_othertype2("adfOpen");
						}else{
							startMyAnimation("adfOpen");
						}
						mAdfOpened = true;
					}
				}
				break;
	
			case R.id.btn_cover:				
				if(mPrint != null){
					if(mCoverOpened){
						startMyAnimation("coverClose");				
						mCoverOpened = false;					
					}else{
					   initModelAnim();
						
						startMyAnimation("coverOpen");						
						mCoverOpened = true;
					}
				}
				
				break;
	
			case R.id.btn_tray:
				if(mPrint != null){
					if(mTrayOpened){
						startMyAnimation("trayClose");						
						mTrayOpened = false;					
					}else{							
						initModelAnim();
						startMyAnimation("trayOpen");						
						mTrayOpened = true;					
					}	
				}
				
				
				break;
	
			case R.id.btn_duplex:
				if(mPrint != null){
					if(mDuplexOpened){
						// On an A3 model with exactly two other parts, where the second other
						// option has type 0 in its second parameter, the duplex animation plays on
						// the other part at local_cover instead of on the printer.
						if(a3mfp && (otherIGlist!=null && otherIGlist.size()>0)){
							if(otherIGlist.size()==2 && omList.get(1).getOthersParameter().get(1).getOthersType()==0){  			
								startMyAnimation_duplex("duplexClose");  
							}else{
								startMyAnimation("duplexClose");
							}
						}else{
							startMyAnimation("duplexClose");						
						}
						mDuplexOpened = false;
					}else{	
						initModelAnim();
						
						if(a3mfp && (otherIGlist!=null && otherIGlist.size()>0)){
							if(otherIGlist.size()==2 && omList.get(1).getOthersParameter().get(1).getOthersType()==0){       			
								startMyAnimation_duplex("duplexOpen");  
							}else{
								startMyAnimation("duplexOpen");
							}
						}else{
							startMyAnimation("duplexOpen");						
						}				
						mDuplexOpened = true;
					}
				}
				
				break;
	
			case R.id.btn_print:
				if(mPrint != null){					
					// A playing print animation is paused. Otherwise, an unfinished run restarts
					// the frame range of its current stage, and a new run rewinds the model and
					// works out the repeat count.
					if(mPrintAnim){					
						mPrint.pauseAnimation();
						mPrintAnim = false;
					}else{						
						if(printCount>0){
							if(cur_AnimationName.equals("print1")){
								startMyAnimation("print1");
							}else if(cur_AnimationName.equals("print2")){
								startMyAnimation("print2");
							}						
						}else{
							initModelAnim();
							// number of pages derived from the black & white speed
							String speed_one = showLocationModel.getModelSpeedBWhite();				
							if(speed_one.contains("/")){				
								speed_one = speed_one.split("/")[0];
								printCount = Integer.parseInt(speed_one)-3;
							}else if(speed_one.contains("~")){
								speed_one = speed_one.split("~")[0];
								printCount = Integer.parseInt(speed_one)-3;
							}else{
								printCount = Integer.parseInt(speed_one)-3;
							}	
							startMyAnimation("print1");
						}				
						mPrintAnim = true;	
					}
				}
							
				break;
			
			case R.id.btn_fullopen:
				if(mPrint != null){
					if(mfullOpened){					
						startMyAnimation("fullClose");						
						mfullOpened = false;	
					}else{
						initModelAnim();					
						startMyAnimation("fullOpen");						
						mfullOpened = true;	
					}
				}
				
				break;
				
			// spec
			case R.id.model_specs:
				// Specs open only when no specs dialog is showing and the region has models. The
				// locale is applied first, so the dialog text matches it.
				if((mpd!=null && mpd.isShowing()) || curPmlist.size()==0){
					break;
				}else{
					updateLanguageConfiguration(langIndex);
					if(curPmlist.size()!=0){
						mpd =new ModeParamsDialog(A4Model.this, R.style.dialog1,curPmlist.get(flag_mode));
						mpd.show();		
					}				
				}			
				break;
				
			// recommend mode
			case R.id.recommend_model_go:
				// Shows the model that is on the recommendation card.
				flag_mode = recommendIndex ;		
				modeChanged(flag_mode);
				break;		

			case R.id.bar_operate:
				// Slides the panel left by its width less the handle's width; for example, a 400
				// px panel with a 60 px handle gives -340. When the slide ends, the panel is
				// removed and bar_operate_out takes its place.
				if (!isTranslate) {
					isTranslate = true;
					translate_ly = -currentlayout.getWidth() + bar_operate.getWidth();
					TranslateAnimation ta = new TranslateAnimation(0, translate_ly,
							0, 0);
					ta.setDuration(500);
					currentlayout.startAnimation(ta);
					ta.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							huis.setBackgroundResource(R.drawable.huis_f);
							currentlayout.setVisibility(View.GONE);
							bar_operate_out.setVisibility(View.VISIBLE);
						}
					});
				}

				break;
			
			// printer change
			case R.id.pop_delete:
				// Deletes every managed printer marked for deletion: its database row and the
				// folder holding its image file.
				int deletedCount = 0;
				for(int i=0; i<mpList.size(); i++){
					ManagedPrinter mp = mpList.get(i);
					if(mp.isPrinterDelete()){
						deletedCount++;
						//db delete
						DbOperate db = new DbOperate();
						db.deleteModel(mThis, mp.getPrinterId());
						// delete files
						Utils.deleteFiles(new File(Utils.getDataFilePath(mThis, mp.getPrinterImage())).getParentFile());
					}
				}
				// After any deletion, the model lists are rebuilt and the same model id is
				// selected again, or the first model when that id is gone.
				if(deletedCount>0){
					// refresh
					initPrinterData();
	
					// location First Model
					flag_mode = 0;
					locationPrinter(ctIndex);
					
					// keep the current model selected if it still exists
					for(int i=0;i<curPmlist.size();i++){
						if(curPmlist.get(i).getModelId() == model_curId){
							flag_mode = i;
						}
					}

					modeChanged(flag_mode);				
				} 		
				
				// The managed list is reloaded even when nothing was deleted, and the delete
				// button is disabled.
				DbOperate db = new DbOperate();
				mpList = db.getPrintersPerference(mThis, Utils.locationAR);
				pmgridAdapter.setData(mpList);
				pmgridAdapter.notifyDataSetChanged();
				pop_delete.setEnabled(false);
				
				break;
			case R.id.pop_addnew:
				// Same as the take-marker button, after the popup is closed.
				m_popupWindow.dismiss();
				isDown = false;
				initQrShowView();
				a4modellayout.setVisibility(View.INVISIBLE);
				metaioSDK.setTrackingConfiguration("QRCODE");
				
				break;
			case R.id.pop_backToSet:
				// While a zip download runs, the popup stays open and a toast says so.
				if(Utils.isZipDown){
					RicohStringToast(mThis, "downloading...", Gravity.CENTER);
					break;
				}
				m_popupWindow.dismiss();	
				if(sd!=null && sd.isShowing()){
					break;
				}
				sd = new SetDialog(A4Model.this, R.style.dialog);
				sd.show();						
				break;
				
			// pm_guide
			case R.id.pm_btn_pre:
				// Steps one page back. At page 0 this arrow hides and the next arrow shows.
				item--;
				if(item<=0){
					item = 0;
					v.setVisibility(View.INVISIBLE);
					btn_next.setVisibility(View.VISIBLE);
				}
				pager.setCurrentItem(item, true);
				typeName.setText(typelist.get(item).getModelTypeName());
				break;
			case R.id.pm_btn_next:
				// Steps one page forward. At the last page this arrow hides and the previous arrow
				// shows.
				item++;
				if(item>=typelist.size()-1){
					item = typelist.size()-1;
					v.setVisibility(View.INVISIBLE);
					btn_pre.setVisibility(View.VISIBLE);
				}
				pager.setCurrentItem(item, true);
				typeName.setText(typelist.get(item).getModelTypeName());
				break;
		
			case R.id.bank_item: // BankSelect	
				// The row's tag carries the bank index. The list is redrawn to show the new
				// choice.
				int flag_bank = (Integer) v.getTag();		
				
				editor.putInt("bank_item", flag_bank).commit();			
				blAdapter.notifyDataSetChanged();
				break;
			// choose language & country
			case R.id.lang_item:
				// Region row. If the picked region differs from the saved one, the region's models
				// are loaded and the same model id is kept when present. The language then follows
				// the region (China to Chinese, Japan to Japanese, the rest to English), and both
				// are saved.
				if(item_set==1){
					ctIndex = (Integer) v.getTag();	
					m_popupWindow.dismiss();
					
					int _locale = sp.getInt(Utils.SP_LOCALE, 0);
					if(ctIndex != _locale) {
						// location First Model
						flag_mode = 0;
						locationPrinter(ctIndex);
						
						// keep the current model selected if the new region has it
						for(int i=0;i<curPmlist.size();i++){
							if(curPmlist.get(i).getModelId() == model_curId){
								flag_mode = i;
							}
						}
						modeChanged(flag_mode);
						
						
						//update language
						if(ctIndex == 0){
					 	   langIndex = 1;
						}else if(ctIndex == 1){
					 	   langIndex = 2;
						}else{
					 	   langIndex = 0;
						 
						}
						
						updateLanguageConfiguration(langIndex);
				
						//refresh ui-----------------------
						country_selected.setText(countrylist.get(ctIndex));
					 	language_selected.setText(langalist.get(langIndex));
	
						editor.putInt(Utils.SP_LOCALE, ctIndex)
						   .putInt(Utils.SP_LANGUAGE, langIndex)
						   .commit();
					}              									
				}else if(item_set==2){
					// Language row. A changed language is applied and saved, and the region stays
					// as it is.
					langIndex = (Integer) v.getTag();
					m_popupWindow.dismiss();
					int _language = sp.getInt(Utils.SP_LANGUAGE, 0);
					if(langIndex != _language) {
						language_selected.setText(langalist.get(langIndex));		
						updateLanguageConfiguration(langIndex);
						editor.putInt(Utils.SP_LANGUAGE, langIndex).commit();
					}
				}
			
				break;
				

			case R.id.guide_getmarker1:	
			case R.id.guide_getmarker2:
				// Asking for a marker sheet also marks the guide as done.
				editor.putBoolean(Utils.SP_tipsChecked, true).commit();
				
				int rawId = 0;
				String pdfPath = "";
				
				// The first button picks the region's marker PDF and the second picks the A3 one.
				// Each is a raw resource with a target file at the external storage root, or under
				// a fixed path when storage is not mounted. Japan and China have their own files,
				// and every other region uses the English one.
				if(v.getId()==R.id.guide_getmarker1){			
					switch (Utils.locationAR) {
					case jp: // RICOH_Marker_jp.pdf
						rawId = R.raw.ricoh_marker_jp;						
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker_jp.pdf";
						} else {
							pdfPath = "/storage/emmc/RICOH_Marker_jp.pdf";
						}

						break;
					case cn: // RICOH_Marker_cn.pdf					
						rawId = R.raw.ricoh_marker_cn;					
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker_cn.pdf";
						} else {
							pdfPath = "/storage/emmc/RICOH_Marker_cn.pdf";
						}

						break;
					default: // RICOH_Marker_en.pdf					
						rawId = R.raw.ricoh_marker_en;				
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker_en.pdf";
						} else {
							pdfPath = "/storage/emmc/RICOH_Marker_en.pdf";
						}
						break;
					}	
					
				}else if(v.getId()==R.id.guide_getmarker2){				
					switch (Utils.locationAR) {
					case jp: // RICOH_Marker_A3_MFP_jp.pdf
						rawId = R.raw.ricoh_marker_a3_jp;					
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker_A3_MFP_jp.pdf";
						} else {
							pdfPath = "/storage/emmc/RICOH_Marker_A3_MFP_jp.pdf";
						}

						break;
					case cn: // RICOH_Marker_A3_MFP_cn.pdf					
						rawId = R.raw.ricoh_marker_a3_cn;				
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker_A3_MFP_cn.pdf";
						} else {
							pdfPath = "/storage/emmc/RICOH_Marker_A3_MFP_cn.pdf";
						}

						break;
					default: // RICOH_Marker_A3_MFP_en.pdf					
						rawId = R.raw.ricoh_marker_a3_en;					
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker_A3_MFP_en.pdf";
						} else {
							pdfPath = "/storage/emmc/RICOH_Marker_A3_MFP_en.pdf";
						}
						break;
					}					
				}
				
				//处理pdf
				File file = new File(pdfPath);
				// A missing file is handed to CopyPdfAsy with the raw id as a string and the
				// target path. An existing file opens in a PDF viewer, and a failure to start the
				// viewer is only printed.
				if(!file.exists()){
					new CopyPdfAsy(mThis).execute(""+rawId, pdfPath);
				}else{
					try{
						Intent intent = Utils.getPdfFileIntent(pdfPath);
						mThis.startActivity(intent);
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// The toast shows whether the file was present or not.
				if(v.getId()==R.id.guide_getmarker1){
					RicohToast(mThis, R.string.pdfshow1, Gravity.CENTER);
				}else if(v.getId()==R.id.guide_getmarker2){
					RicohToast(mThis, R.string.pdfshow2, Gravity.CENTER);
				}	
				break;	
			
			// guide_enjoy
			case R.id.guide_enjoy:
				// Finishing the guide is saved, so the pages no longer open on resume.
				editor.putBoolean(Utils.SP_tipsChecked, true).commit();
				guidelayout.setVisibility(View.GONE);
				
				break;	
				
			// bottom-mode
			case R.id.mode_item:
				int pos_mode = (Integer) v.getTag();
				// Picking the shown model just closes the list. Another model is shown, and the
				// cube labels are refreshed with the size modeChanged parsed from its spec.
				if(flag_mode == pos_mode) { // 选择了同一个mode
					mode_list.setVisibility(LinearLayout.INVISIBLE);
				} else { //不相同
					flag_mode = pos_mode; 
				
					modeChanged(flag_mode);
					tr01_text.setText(cw+"cm");
					tr02_text.setText(cl+"cm");
					tr03_text.setText(ch+"cm");
				}
				
				break;

			// region change
			case R.id.region_asia:
				// Each region item passes its saved state key and ctIndex: 0 China, 1 Japan, 2
				// North America, 3 Europe, 4 Asia Pacific, 5 Latin America.
				changeRegionStatus(v, "R_AP", 4);
				break;
			case R.id.region_cn:
				changeRegionStatus(v, "R_CN", 0);
				break;
			case R.id.region_eu:
				changeRegionStatus(v, "R_E", 3);
				break;
			case R.id.region_jp:
				changeRegionStatus(v, "R_JP", 1);
				break;
			case R.id.region_latin:
				changeRegionStatus(v, "R_LA", 5);
				break;
			case R.id.region_na:
				changeRegionStatus(v, "R_NA", 2);
				break;
				
			// close
			case R.id.qr_btnback:
				// Ignored while a download runs.
				if(!isDown)
					backMarker();

				break;
			// tips-closed
			case R.id.guide_close:
				guidelayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}	

	};

	/**
	 * Step size for the held +/- buttons. onTouch sets 1 before the first step, and the handler
	 * raises it to 5. Holding plus on a width of 40 therefore gives 41, then 46, 51 and so on,
	 * every 100 ms.
	 */
	int cubechangevalue = 1;

	/**
	 * Time of the last back press that showed the exit toast. A second press within 2000 ms exits.
	 */
	private long exitTime = 0L;

	/**
	 * Marks every part closed and stops the print count. It rewinds the ADF, the type-0 other part
	 * (only when there are exactly two other parts) and the printer to the frame range 0 to 0.
	 * Null geometries are skipped, so a call before any geometry exists only resets the flags.
	 */
	private void initModelAnim(){
		mCoverOpened = false;
		mAdfOpened = false;
		mDuplexOpened = false;
		mTrayOpened = false;
		mPrintAnim = false;
		mfullOpened = false;
		printCount = 0;
		if (iAdf != null) iAdf.startAnimationRange(0, 0, false);
		if (null != otherIGlist && otherIGlist.size()>0 && otherIGlist.size() == 2) {
			otherIGlist.get(local_cover).startAnimationRange(0, 0, false);
		}
		 if (mPrint != null) mPrint.startAnimationRange(0, 0, false);
	}

	/**
	 * Messages by number: 0 to 9 repeat while a button is held, 12 to 16 and 21 time the info
	 * dialog and the recommendation carousel, 17 to 20 finish downloads and the QR view, 22 sets
	 * up the buy button and 23 opens the buy target. The handler is created on the UI thread, so
	 * its messages run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:
				// Message 19 parses the downloaded printer JSON, stores it in the database and
				// makes it current. showNowModel then reloads the lists and selects it.
				String pPath = msg.getData().getString("printerPath");
				Gson gson = new Gson();
				PrinterModel pm = gson.fromJson(
						Utils.changeInputString(pPath),
						PrinterModel.class);
				DbOperate db = new DbOperate();
				db.insertData(mThis, pPath, 1, pm);
				if (mSurfaceView != null) {
					model_curId = pm.getModelId();
				}
				showNowModel();
				break;  
			case Utils.HANDLE_DOWNLOAD_17:
				// Shows the last model of the region list.
				flag_mode = curPmlist.size() - 1;
				modeChanged(flag_mode);
				isDown = false;
				break;
			case Utils.HANDLE_DOWNLOAD_18:
				// A failed download restarts the scan animation.
				isDown = false;
				rview.setVisibility(View.VISIBLE);
				rview.startScan();
				break;
			case 20:
				// Leaves the QR view and redraws the current model.
				backMarker();
				modeChanged(flag_mode);
				isDown = false;
				break;
			case 0:
				// Messages 0 to 5 each change one dimension per call and post themselves again
				// after 100 ms, until ACTION_UP in onTouch removes the pending one. Decreases stop
				// at 1 and increases stop at 150; for example, ch 3 with a step of 5 becomes 1.
				cw = cw - cubechangevalue > 1 ? cw - cubechangevalue : 1;
				tr01_text.setText(cw + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				mHandler.sendEmptyMessageDelayed(0, 100);
				break;
			case 1:
				cw = cw + cubechangevalue < 150?cw + cubechangevalue:150;
				tr01_text.setText(cw + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				mHandler.sendEmptyMessageDelayed(1, 100);
				break;
			case 2:
				cl = cl - cubechangevalue > 1 ? cl - cubechangevalue : 1;
				tr02_text.setText(cl + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				mHandler.sendEmptyMessageDelayed(2, 100);
				break;
			case 3:
				cl = cl + cubechangevalue < 150?cl + cubechangevalue:150;
				tr02_text.setText(cl + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				mHandler.sendEmptyMessageDelayed(3, 100);
				break;
			case 4:
				ch = ch - cubechangevalue > 1 ? ch - cubechangevalue : 1;
				tr03_text.setText(ch + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				mHandler.sendEmptyMessageDelayed(4, 100);
				break;
			case 5:
				ch = ch + cubechangevalue < 150?ch + cubechangevalue:150;
				tr03_text.setText(ch + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				mHandler.sendEmptyMessageDelayed(5, 100);
				break;
			case 6:
				--ctp;
				// Messages 6 to 9 move the cube one unit per 100 ms: left and right change x, top
				// and bottom change y.
				mCube.setTranslation(new Vector3d(ctp, ctv, 0), false);
				mHandler.sendEmptyMessageDelayed(6, 100);
				break;
			case 7:
				++ctp;
				mCube.setTranslation(new Vector3d(ctp, ctv, 0), false);
				mHandler.sendEmptyMessageDelayed(7, 100);
				break;
			case 8:
				++ctv;
				mCube.setTranslation(new Vector3d(ctp, ctv, 0), false);
				mHandler.sendEmptyMessageDelayed(8, 100);
				break;
			case 9:
				--ctv;
				mCube.setTranslation(new Vector3d(ctp, ctv, 0), false);
				mHandler.sendEmptyMessageDelayed(9, 100);
				break;
			case 12:
				// The info dialog is dismissed three seconds later.
				mHandler.sendEmptyMessageDelayed(14, 3000);
				break;
			case 14:
				if(infoDialog!=null){
					infoDialog.dismiss();
				}
				break;
			case 15:
				// Carousel loop. 15 enables the show button again and schedules 16 after five
				// seconds. 16 shrinks the card to a tenth and back over two 500 ms halves,
				// disables the button and schedules 21. 21 swaps the recommended model when the
				// card is smallest and schedules 15. modeChanged and onDestroy remove all three
				// before restarting or stopping the loop.
				mHandler.sendEmptyMessageDelayed(16, 5000);
				// The handler already runs on the UI thread, so this runnable runs at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run(){
						recommend_model_go.setEnabled(true);
					}
				});
				break;
			case 16:
				AnimationSet animationSet = new AnimationSet(true);
				ScaleAnimation sa =new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                sa.setDuration(500);
                sa.setRepeatCount(1);
                sa.setRepeatMode(Animation.REVERSE);
                sa.setFillAfter(true);
                animationSet.addAnimation(sa);
                recommend_layout.startAnimation(animationSet);
                runOnUiThread(new Runnable() {
					@Override
					public void run(){
						recommend_model_go.setEnabled(false);
					}
				});
                mHandler.sendEmptyMessageDelayed(21, 500);
                break;
			case 21:
				mHandler.sendEmptyMessageDelayed(15, 500);
				randomRecommendShow();
				break;
			case 22:
				Gson gson_market = new Gson();
				// Message 22 shows or hides the buy button using the per-model country list saved
				// as JSON under Utils.SP_ModelCountry. modeChanged sends it, and it is handled
				// after modeChanged returns, when tmailUrl is already set.
				String json = sp.getString(Utils.SP_ModelCountry, "");
				if(!(json.equals("")) && (json != "")){
     		  	    ServerCountryList sl = gson_market.fromJson(json, ServerCountryList.class);
     		  	    Log.d("0000000011111@@@@@@", "1:"+sl.getHOSTURL());
     		  	    Log.d("0000000011111@@@@@@", "2:"+sl.getHOSTURLS());
     		  	    Log.d("0000000011111@@@@@@", "3:"+sl.getList().size());
     		  	    if(sl.getList().size()!=0){
     		  	    	Iterator<CountryList> iterator = sl.getList().iterator();
     		  	    	// the first entry for the current model decides the regions
     		  	    	cyList = null;
     		  	    	regionArray = null;
     		  	    	while(iterator.hasNext()){
     		  	    		CountryList cl = iterator.next();
     		  	    		// A matching entry with no region list stops the handler and leaves
     		  	    		// the button as it was.
     		  	    		if(cl.getModelId() == model_curId){
     		  	    	    	if(cl.getRegionList() == null){
     		  	    	    		Log.d(LOGTAG, "please check modelcountrylist.txt \"regionList\"");
     		  	    	    		return;
     		  	    	       	}else {
     		  	    	           regionArray = (cl.getRegionList()).toCharArray();
     		  	    	           cyList = cl;
     		  	    	           break;
     		  	    	       	}
     		  	    	    }
     		  	    	}
     		  	    	// a model without an entry has nothing to buy in any region
     		  	    	if(cyList == null){
     		  	    		btn_tmail.setVisibility(View.GONE);
     		  	    		break;
     		  	    	}
     		  	    	// China and Japan use per-country buy links. China shows its own link or
     		  	    	// hides the button. Japan shows its own link, then the model's tmailUrl,
     		  	    	// and hides the button when neither is set.
     		  	    	if(ctIndex == 0 || ctIndex == 1){
     		  	    		String cn_buyUrl = "";
     		  	    		String jp_buyUrl = "";
     		  	    		ArrayList<CountryItem> countryList = cyList.getCountryList();
     		  	    		if(countryList!=null && countryList.size() !=0){
     		  	    			Iterator<CountryItem> sub_iterator = countryList.iterator();
     		  	    			while(sub_iterator.hasNext()){
     		  	    				CountryItem ci = sub_iterator.next();
     		  	    				String name = ci.getCountryName();
     		  	    	    		if (name.equals("CN") && (ctIndex == 0)){
     		  	    	    			cn_buyUrl = ci.getBuyUrl();
     		  	    	    			if(cn_buyUrl.equals("")){
     		  	    	    				btn_tmail.setVisibility(View.GONE);
     		  	    	    			}else {
     		  	    	    				btn_tmail.setVisibility(View.VISIBLE);
     		  	    	    				buy_url = cn_buyUrl;
     		  	    	    			}
     		  	    	    			break;
     		  	    	    		}else if(name.equals("JP") && (ctIndex == 1)){
     		  	    	    			jp_buyUrl = ci.getBuyUrl();
     		  	    	    			if(jp_buyUrl.equals("")){
     		  	    	    				if(tmailUrl==null || TextUtils.isEmpty(tmailUrl)){
     		  	    	    					btn_tmail.setVisibility(View.GONE);
     		  	    	    					return;
     		  	    	    				}else {
     		  	    	    					btn_tmail.setVisibility(View.VISIBLE);
     		  	    	    					buy_url = tmailUrl;
     		  	    	    				}
     		  	    	    			}else {
     		  	    	    				btn_tmail.setVisibility(View.VISIBLE);
     		  	    	    				buy_url = jp_buyUrl;
     		  	    	    			}
     		  	    	    			break;
     		  	    	    		}
     		  	    			}
         		  	    		// Covers a region missing from the country list, and gives the
         		  	    		// same result as an empty link.
         		  	    		if(cn_buyUrl.equals("") && (ctIndex == 0)){
                     	    			btn_tmail.setVisibility(View.GONE);
                     	    			break;
                     	    	}
        		  	    		if(jp_buyUrl.equals("") && (ctIndex == 1)){
                   	    			if(tmailUrl==null || TextUtils.isEmpty(tmailUrl)){
                   	    				btn_tmail.setVisibility(View.GONE);
                   	    			}else {
                   	    				btn_tmail.setVisibility(View.VISIBLE);
                   	    				buy_url = tmailUrl;
                   	    			}
            		  	    	break;
                    	    	}
     		  	    		}else {
     		  	    			// Without a country list, China hides the button and Japan falls
     		  	    			// back to tmailUrl.
     		  	    			if(ctIndex == 0){
     		  	    				btn_tmail.setVisibility(View.GONE);
     		  	    				break;
     		  	    			}else if(tmailUrl==null || TextUtils.isEmpty(tmailUrl)){
     		  	    				btn_tmail.setVisibility(View.GONE);
     		  	    				break;
     		  	    			}else {
     		  	    				btn_tmail.setVisibility(View.VISIBLE);
     		  	    				buy_url = tmailUrl;
     		  	    				break;
     		  	    			}
     		  	    		}
     		  	    	}else {
     		  	    		// Other regions read one character of the region list, offset past the
     		  	    		// two regions handled above: ctIndex 2 reads index 0 and ctIndex 5
     		  	    		// reads index 3. "1" shows the button unless the market dialog is
     		  	    		// open; any other character hides it.
     		  	    		char current_region = regionArray[ctIndex-2];
     		  	    		Log.d(LOGTAG, "除中国和日本之外的地区:"+current_region);
     		  	    		if(current_region == '1'){
     		  	    			Log.d(LOGTAG, "除中国和日本之外的地区1:"+current_region);
     		  	    			if(!(msd!=null && msd.isShowing())) btn_tmail.setVisibility(View.VISIBLE);
     		  	    		}else {
     		  	    			btn_tmail.setVisibility(View.GONE);
     		  	    		}
     		  	    	}
     		  	    }
				}
				break;
			case 23:
				// China and Japan open buy_url in a browser. Other regions open one market dialog
				// with the model's country entries.
				if(ctIndex == 0 || ctIndex == 1){
					goToTmail(buy_url);
				}else {
					if(!(msd!=null && msd.isShowing())){
						msd = new MarketSelectDialog(A4Model.this, R.style.dialog1, ctIndex, cyList);
						msd.show();
					}
				}
				break;
			}
		};
	};

	/**
	 * Keypad grid: positions 0 to 8 type the digits 1 to 9, 9 is backspace, 10 types 0 and 11
	 * closes the keypad.
	 */
	AdapterView.OnItemClickListener onItemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Closing enables the +/- buttons again. An empty buffer shows the value the dimension
			// had when editing began. The cube's colour and size are then updated.
			if (position == 11) {
				dial_grid.setVisibility(View.INVISIBLE);
				enabledCubeTr(true);
				tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
				tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
				tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
				if(cubevalue_temp==""){
					if(flag_click == 1){
						tr01_text.setText(cube_temp + "cm");
					}else if(flag_click == 2){
						tr02_text.setText(cube_temp + "cm");
					}else if(flag_click == 3){
						tr03_text.setText(cube_temp + "cm");
					}
				}
				whichCube();
				setCubeScale();
			} else if (position == 9) {
				if(cubevalue_temp!=""){
					if(cubevalue_temp.length()-1 <= 0){
						cubevalue_temp = "";
						if(flag_click == 1){
							cw = cube_temp;
							tr01_text.setText(cubevalue_temp + "cm");
						}else if(flag_click == 2){
							cl = cube_temp;
							tr02_text.setText(cubevalue_temp + "cm");
						}else if(flag_click == 3){
							ch = cube_temp;
							tr03_text.setText(cubevalue_temp + "cm");
						}
					}else {
						cubevalue_temp = cubevalue_temp.substring(0,
								cubevalue_temp.length() - 1);
						if(flag_click == 1){
							cw = Integer.parseInt(cubevalue_temp);
							tr01_text.setText(cubevalue_temp + "cm");
						}else if(flag_click == 2){
							cl = Integer.parseInt(cubevalue_temp);
							tr02_text.setText(cubevalue_temp + "cm");
						}else if(flag_click == 3){
							ch = Integer.parseInt(cubevalue_temp);
							tr03_text.setText(cubevalue_temp + "cm");
						}
					}
				}
			} else {
				// position 10 is the "0" key; a leading zero is ignored
				if (position == 10) {
					position = -1;
					if (cubevalue_temp=="") {
						return;
					}
				}
				// A digit is appended only while the result stays at most 150: buffer "14" plus 5
				// gives 145 and is kept, but buffer "15" plus 1 gives 151, shows a toast and
				// leaves the buffer at 15. The edited dimension is set from the buffer either way.
				int cubevalue_cp = Integer.parseInt(cubevalue_temp + (position + 1));
				if (cubevalue_cp > 150) {
					RicohToast(mThis, R.string.value999, Gravity.BOTTOM);
				}else {
					cubevalue_temp = cubevalue_temp + (position + 1);
				}
					if(flag_click == 1){
						cw = Integer.parseInt(cubevalue_temp);
						tr01_text.setText(cubevalue_temp + "cm");
					}else if(flag_click == 2){
						cl = Integer.parseInt(cubevalue_temp);
						tr02_text.setText(cubevalue_temp + "cm");
					}else if(flag_click == 3){
						ch = Integer.parseInt(cubevalue_temp);
						tr03_text.setText(cubevalue_temp + "cm");
					}
			
			}
		}
		
	};

	/**
	 * A long press on backspace clears the whole buffer, the same way as removing the last digit.
	 * Returning false leaves the long press unconsumed.
	 */
	AdapterView.OnItemLongClickListener onLongclick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (position == 9) {
				cubevalue_temp = "";
				if(flag_click == 1){
					cw = cube_temp;
					tr01_text.setText(cubevalue_temp + "cm");
				}else if(flag_click == 2){
					cl = cube_temp;
					tr02_text.setText(cubevalue_temp + "cm");
				}else if(flag_click == 3){
					ch = cube_temp;
					tr03_text.setText(cubevalue_temp + "cm");
				}
			}

			return false;
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Push and in-app messaging start first. The SDK callback and preferences are made before
		// the preference reads below, and the printer lists are built before locationPrinter
		// filters them.
		super.onCreate(savedInstanceState);
		mThis = this;
		// 消息推送管理器
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// 应用内消息调试模式
		InAppMessageManager.getInstance(mThis).setInAppMsgDebugMode(true);
		// 注册应用内消息回调函数
		showCardMessage();

		// 获取地区
		Log.i("regionlog", "onCreate: " + getLocalCountry());
		Log.i("regionlog",
				"onCreate: " + Utils.getRegionState(this, getLocalCountry()));
		// 打Tag
		addTag(Utils.getRegionState(this, getLocalCountry()));
		// 初始化图片缓存
		TnImageCache.initImageCache(mThis);
		// 模型动画监听
		initModelAnim();
		// 打开日志
		MetaioDebug.enableLogging(true);
		// 开启umeng调试模式
		MobclickAgent.setDebugMode(true);
		// Handed to the SDK through getMetaioSDKCallbackHandler.
		mSDKCallback = new MetaioSDKCallbackHandler();
		sp = getSharedPreferences(Utils.SP_Name, MODE_PRIVATE);
		editor = sp.edit();

		// Push extras from the launching intent: a non-empty title and text show the notice dialog
		// at once.
		String ts = getIntent().getStringExtra("tuisong");
		Intent it = getIntent();
		if (it != null && it.getExtras() != null) {
			title = getIntent().getStringExtra("title");
			text = getIntent().getStringExtra("text");
			url = getIntent().getStringExtra("url");
		}
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title))
			showDialog(title, text, url);
		if (!TextUtils.isEmpty(ts)) {
			fromTuisong = true;
		} else {
			fromTuisong = false;
		}
		// Option choices are reset on every launch, while region, language and shown position come
		// back from the preferences.
		editor.putInt("bank_item", 0).putInt("inner_item", 0)
				.putInt("mode_item", 0).putInt("adf_item", 0)
				.putInt("mu_item", 0).putInt("lct_item", 0).commit();
		ctIndex = sp.getInt(Utils.SP_LOCALE, 0);
		langIndex = sp.getInt(Utils.SP_LANGUAGE, 0);
		flag_mode = sp.getInt(Utils.SP_CURPOSITION, 0);
		// 初始化动画资源
		alist.clear();
		// The twelve key images for the keypad grid.
		alist.add(R.drawable.dialselector_01);
		alist.add(R.drawable.dialselector_02);
		alist.add(R.drawable.dialselector_03);
		alist.add(R.drawable.dialselector_04);
		alist.add(R.drawable.dialselector_05);
		alist.add(R.drawable.dialselector_06);
		alist.add(R.drawable.dialselector_07);
		alist.add(R.drawable.dialselector_08);
		alist.add(R.drawable.dialselector_09);
		alist.add(R.drawable.dialselector_10);
		alist.add(R.drawable.dialselector_11);
		alist.add(R.drawable.dialselector_12);
		// 加载A4全型号 机型数据
		initPrinterData();

		// 初始化语言和地区列表
		initBFData();
		// 初始化本地机型
		locationPrinter(ctIndex);
		// 获取标签管理器
		pa = mPushAgent.getTagManager();

		// 注册推送接收
		registPushRec();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Utils.scale is the longer screen side divided by 480; for example, 1920 by 1080 gives
		// 4.0. Popups are sized 380 by 205 times this value.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float xwidth = dm.widthPixels;
		float xheight = dm.heightPixels;

		if (xwidth > xheight) {
			Utils.scale = xwidth / 480;
		} else {
			Utils.scale = xheight / 480;
		}

		// Saved density and size take priority over the live display metrics when they are
		// present.
		Utils.desityScale = sp.getFloat(Utils.sp_desityScale, dm.density);
		Utils.mWidth = sp.getInt(Utils.sp_mWith, dm.widthPixels);
		Utils.mHeight = sp.getInt(Utils.sp_mHeight, dm.heightPixels);

		MobclickAgent.onResume(mThis);
		// 显示引导页
		// 如果setup界面引导页已经关闭，当前界面也不显示
		if (!sp.getBoolean(Utils.SP_tipsChecked, false))
			initView();
		if (m_popupWindow != null) {
			// On devices from one maker, when the popup and a grid both exist, an empty long toast
			// is shown and cancelled at once.
			String phoneName = Build.MANUFACTURER;
			if (pv != null && "samsung".equalsIgnoreCase(phoneName)) {
				Toast toast = Toast.makeText(mThis, "", Toast.LENGTH_LONG);
				toast.show();
				toast.cancel();
			}
		}
		// Applies the chosen locale again and relabels the views. The function icon drawables that
		// modeChanged uses are loaded here.
		updateLanguageConfiguration(langIndex);
		drawable_yes = getResources().getDrawable(R.drawable.functionhas);
		drawable_no = getResources().getDrawable(R.drawable.icon_func_no);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mThis);
		// The scan animation stops while the activity is paused.
		if (rview != null)
			rview.stopScan();
	}

	private void initView() {
		// Builds the five guide pages. The last page holds the two marker buttons and the enjoy
		// button, all routed to clicked.
		guidelayout = (RelativeLayout) findViewById(R.id.guidelayout);
		guidelayout.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.guide);
		guide_dot = (ImageView) findViewById(R.id.guide_dot);
		guide_dot.setImageResource(R.drawable.dot_page1);

		guide_close = (ImageView) findViewById(R.id.guide_close);

		LayoutInflater llf = LayoutInflater.from(mThis);
		View view1 = llf.inflate(R.layout.layout_img1, null);
		View view2 = llf.inflate(R.layout.layout_img2, null);
		View view3 = llf.inflate(R.layout.layout_img3, null);
		View view4 = llf.inflate(R.layout.layout_img4, null);
		View view5 = llf.inflate(R.layout.layout_img5, null);

		List<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		guide_germarker1 = (Button) view5.findViewById(R.id.guide_getmarker1);
		guide_germarker2 = (Button) view5.findViewById(R.id.guide_getmarker2);
		guide_enjoy = (Button) view5.findViewById(R.id.guide_enjoy);

		guide_germarker1.setOnClickListener(clicked);
		guide_germarker2.setOnClickListener(clicked);
		guide_enjoy.setOnClickListener(clicked);

		mViewPager.setAdapter(new GuideAdapter(views));
		mViewPager.setOnPageChangeListener(pageChangeListener);
		// The close button is offered only to users who finished the guide before.
		if (sp.getBoolean(Utils.SP_tipsChecked, false)) {
			guide_close.setVisibility(View.VISIBLE);
			guide_close.setOnClickListener(clicked);
		} else {
			guide_close.setVisibility(View.INVISIBLE);
		}
	}

	public void getModelXml(String path) {
		// Walks the folder tree depth first and appends every file whose path ends in "xml" to
		// xmlList. A missing or unreadable folder gives null from listFiles and is skipped. The
		// list is not cleared first.
		File file = new File(path);
		File[] fs = file.listFiles();
		if (fs == null)
			return;
		for (File f : fs) {
			if (f.isDirectory())
				getModelXml(f.getPath());
			else {
				if (f.getPath().endsWith("xml")) {
					xmlList.add(f.getPath());
				}
			}
		}
	}

	public void initPrinterData() {
		// 将A4所有的型号动态的添加进去
		pm_map.clear();
		// Rebuilds pmlist from the database's file list. Each entry is parsed with Gson from the
		// text Utils.changeInputString returns for the path, and placed in pm_map by model id. A
		// duplicate id therefore keeps the last file, and pmlist comes out in ascending id order.
		pmlist.clear();
		xmlList.clear();

		DbOperate db = new DbOperate();

		// The database's list replaces the cleared one.
		xmlList = db.getXmlPath(mThis);

		if (xmlList.size() > 0) {
			Gson gson = new Gson();

			for (int i = 0; i < xmlList.size(); i++) {
				PrinterModel pm = gson.fromJson(
						Utils.changeInputString(xmlList.get(i)),
						PrinterModel.class);
				
				pm_map.put(pm.getModelId(), pm);
			}

			for (int j = 0; j < pm_map.size(); j++) {
				int key = pm_map.keyAt(j);
				if(pm_map.get(key)!=null){
					pmlist.add(pm_map.get(key));
				}
			}
		}
	}

	public void initBFData() {
		// The list order matters. langalist positions are language indexes used with locales, and
		// countrylist positions are region indexes used with umtags and locationPrinter.
		bankIGlist.clear();
		otherIGlist.clear();
		langalist.clear();

		langalist.add(getString(R.string.language_english));
		langalist.add(getString(R.string.language_chiness));
		langalist.add(getString(R.string.language_japanese));

		countrylist.clear();
		countrylist.add(getString(R.string.location_cn));
		countrylist.add(getString(R.string.location_jp));
		countrylist.add(getString(R.string.location_us));
		countrylist.add(getString(R.string.location_eu));
		countrylist.add(getString(R.string.location_ap));
		countrylist.add(getString(R.string.location_la));
	}

	private void locationPrinter(int pos) {
		// Keeps in curPmlist each model that has an entry for region pos and for which
		// db.getReleaseDate answers true. The call gets that entry's name, the region's name and
		// release-date columns, the model id and today's date in yyyy/MM/dd. The loop also sets
		// Utils.locationAR, which getModelLocation and the getModel*List methods read, so an empty
		// pmlist leaves it unchanged.
		curPmlist.clear();
		String releaseRigion = "";
		String name = "";
		String dbName = "";
		boolean isHad = false;
		DbOperate db = new DbOperate();
		for (PrinterModel pm : pmlist) {
			switch (pos) {
			case 0:
				Utils.locationAR = Utils.LocationAR.cn;
				if (pm.getCN() != null) {
					releaseRigion = "releaseDateCN";
					dbName = "nameCN";
					name = pm.getCN().getModelName();
				}
				break;
			case 1:
				Utils.locationAR = Utils.LocationAR.jp;
				if (pm.getJP() != null) {
					releaseRigion = "releaseDateJP";
					dbName = "nameJP";
					name = pm.getJP().getModelName();
				}
				break;
			case 2:
				Utils.locationAR = Utils.LocationAR.us;
				if (pm.getUS() != null) {
					releaseRigion = "releaseDateUS";
					dbName = "nameUS";
					name = pm.getUS().getModelName();
				}
				break;
			case 3:
				Utils.locationAR = Utils.LocationAR.eu;
				if (pm.getEU() != null) {
					releaseRigion = "releaseDateEU";
					dbName = "nameEU";
					name = pm.getEU().getModelName();
				}
				break;
			case 4:
				Utils.locationAR = Utils.LocationAR.ap;
				if (pm.getAP() != null) {
					releaseRigion = "releaseDateAP";
					dbName = "nameAP";
					name = pm.getAP().getModelName();
				}
				break;
			case 5:
				Utils.locationAR = Utils.LocationAR.la;
				if (pm.getLA() != null) {
					releaseRigion = "releaseDateLA";
					dbName = "nameLA";
					name = pm.getLA().getModelName();
				}
				break;

			default:
				break;
			}
			if (!TextUtils.isEmpty(name)) {
				isHad = db.getReleaseDate(mThis, dbName, name,
						releaseRigion,
						pm.getModelId() + "",
						Utils.getNowTime("yyyy/MM/dd"));
			}

			if (isHad)
				curPmlist.add(pm);

			// Resetting name makes a model with no entry for this region skip the release check
			// and stay out.
			name = "";
			isHad = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the image cache, stops the carousel messages, and releases the SDK callback and
		// the push receiver.
		TnImageCache.IMAGE_CACHE.saveDataToDb(mThis, "image_cache");
		mHandler.removeMessages(16);
		mHandler.removeMessages(21);
		mHandler.removeMessages(15);

		mSDKCallback.delete();
		mSDKCallback = null;
		unregisterReceiver();

	}

	@Override
	protected int getGUILayout() {
		return R.layout.a4model;
	}

	@Override
	protected void loadContents() {
		try {
			// Loads marker tracking from TrackingData_Marker.xml in the app files folder. The
			// yellow and red cube geometries are made once and hidden, and mCube starts as the
			// yellow one.
			rotation = new Rotation(new Vector3d(1.5707964f, 0f, 0f));

			String trackingConfigFile = mThis.getFilesDir().getPath()
					+ "/TrackingData_Marker.xml";

			boolean result = metaioSDK.setTrackingConfiguration(trackingConfigFile);

			MetaioDebug.log("Tracking data loaded: " + result);
			// 加载模型
			String cubeyellowPath = mThis.getFilesDir().getPath() + "/cube.zip";
			if (cubeyellowPath != null) {
				if (cube_yellow == null)
					cube_yellow = metaioSDK.createGeometry(cubeyellowPath);

				if (cube_yellow != null) {

					// The starting cube scale is scale_bank times each dimension divided by 50.
					// setCubeScale later uses scale_cube instead.
					cube_yellow.setScale(new Vector3d(scale_bank * cl
							/ 50, scale_bank * ch / 50, scale_bank
							* cw / 50));
					// 设置旋转
					cube_yellow.setRotation(new Rotation(1.5707964f, 0f,
							1.5707964f));
					cube_yellow.setTranslation(new Vector3d(0, 0, 0));
					cube_yellow.setVisible(false);
				}

				String cubered_path = mThis.getFilesDir().getPath()
						+ "/cube_red.zip";
				if (cubered_path != null) {
					if (cube_red == null)
						cube_red = metaioSDK.createGeometry(cubered_path);

					if (cube_red != null) {
						cube_red.setScale(new Vector3d(scale_bank * cl
								/ 50, scale_bank * ch / 50, scale_bank
								* cw / 50));
						// 设置旋转
						cube_red.setRotation(new Rotation(1.5707964f,
								0f, 1.5707964f));
						cube_red.setTranslation(new Vector3d(0, 0, 0));
						cube_red.setVisible(false);
					}
				}

				mCube = cube_yellow;
			}

		} catch (Exception e) {
			MetaioDebug.log(Log.ERROR, "Failed to load content: " + e);
		}
		// View work goes back to the UI thread: the current model is shown, the cube follows the
		// saved setting, and the app version code is saved.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 切换本地标签模式
				modeChanged(flag_mode);
				// 模型删除标签开关
				setCubeShow(!sp.getBoolean("cubedisplay", true));
				int versionCode = Utils.getAppVersionCode(mThis);
				editor.putInt(Utils.SP_APPVERSION, versionCode).commit();
			}
		});
		try {
			// Continuous picture focus is requested on the SDK's camera. Any failure is only
			// logged.
			Camera camera = IMetaioSDKAndroid.getCamera(this);
			Camera.Parameters params = camera.getParameters();
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(params);
		} catch (Exception e) {
			e.printStackTrace();
			MetaioDebug.log(e.getMessage());
		}

	}

	@Override
	protected void onGeometryTouched(IGeometry geometry) {
	}

	@Override
	protected IMetaioSDKCallback getMetaioSDKCallbackHandler() {
		return mSDKCallback;
	}

	public void startMyAnimation(String animationName) {
		// Looks the name up in the model's animation map. Only a two-value entry plays, from its
		// first frame to its second. The name is stored even when nothing plays. For {10, 70},
		// frames 10 to 70 are started, and onAnimationEnd looks for "frame10-70".
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			mPrint.startAnimationRange(pm_anim_start, pm_anim_end, false);
		}
	}

	public void startMyAnimation_adf(String animationName) {
		// Same lookup, played on the ADF geometry.
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			iAdf.startAnimationRange(pm_anim_start, pm_anim_end, false);
		}
	}

	public void startMyAnimation_adf_a4_othertype2(String animationName) {
		// Same lookup, played on the other part at local_cover. Nothing plays when there are no
		// other parts.
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			if (otherIGlist.size() > 0)
				otherIGlist.get(local_cover).startAnimationRange(pm_anim_start,
						pm_anim_end, false);
		}
	}

	public void startMyAnimation_duplex(String animationName) {
		// Same as startMyAnimation_adf_a4_othertype2, used by the duplex button.
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			if (otherIGlist.size() > 0)
				otherIGlist.get(local_cover).startAnimationRange(pm_anim_start,
						pm_anim_end, false);
		}
	}

	/**
	 * 当前模型是否有该动画的有效帧范围
	 * 
	 * @param animationName
	 * @return
	 */
	public boolean getAnimationStatus(String animationName) {
		// 根据animationName获取到resource对应的数组
		int[] values = showModel.getAnimation().get(animationName);
		// A range whose start is negative counts as absent, so a model can switch an animation
		// button off with a negative first value.
		return values != null && values.length == 2 && values[0] >= 0;
	}

	public void loadCurModel(PrinterModel pm) {
		// Runs on the rendering thread, queued by modeChanged. It unloads the previous scene,
		// loads the printer and its default parts for pm, and stacks them: each part's z is
		// f_bank_h times the sum of the heights below it. With f_bank_h 0.67, a tripod of height
		// 20 and an A3 default bank of height 30, the bank sits at 0.67*20 and the printer at
		// 0.67*50.
		flag_a3_bank=0;
		curInner=null;
		geometrys.clear();
		if (mPrint != null) {
			metaioSDK.unloadGeometry(mPrint);
		}
		for(int i=0;i<bankIGlist.size();i++){
			metaioSDK.unloadGeometry(bankIGlist.get(i));
		}
		for(int i=0;i<otherIGlist.size();i++){
			metaioSDK.unloadGeometry(otherIGlist.get(i));
		}
		if (mTripod != null) {
			metaioSDK.unloadGeometry(mTripod);
			mTripod = null;
		}
		if (mTag != null) {
			metaioSDK.unloadGeometry(mTag);
		}
		// Clearing a part also resets its saved choice to the first entry.
		if ((iAdf != null)) {
			editor.putInt("adf_item", 0).commit();
			metaioSDK.unloadGeometry(iAdf);
			iAdf = null;
		}
		if ((iInner != null)) {
			editor.putInt("inner_item", 0).commit();
			metaioSDK.unloadGeometry(iInner);
			iInner = null;
		}
		if ((iMiddleUnit != null)) {
			editor.putInt("mu_item", 0).commit();
			metaioSDK.unloadGeometry(iMiddleUnit);
			iMiddleUnit = null;
		}
		if ((iLct != null)) {
			editor.putInt("lct_item", 0).commit();
			metaioSDK.unloadGeometry(iLct);
			iLct = null;
		}
		
		bankIGlist.clear();
		otherIGlist.clear();
		othersParameterList.clear();
		
		// The printer geometry comes from the region entry's model path under the app files
		// folder.
		String geoPath = mThis.getFilesDir().getPath()
				+ "/" + showLocationModel.getModelPath();
		if (geoPath != null && !geoPath.equals("")) {
			mPrint = metaioSDK.createGeometry(geoPath);
		}
		if (mPrint != null) {
			mPrint.setScale(new Vector3d(scale_v, scale_v, scale_v));
			mPrint.setRotation(rotation);
			mPrint.setCoordinateSystemID(systemID);
			mPrint.setVisible(true);
		}
		// geometrys gets the printer first, so the hide, show and tracking loops reach it.
		geometrys.add(mPrint);
		
		int height=0;
		Tripod tp = getTripod(pm);
		// A tripod is loaded only when the model marks it as needed. The printer is lifted by the
		// tripod's height.
		if(tp != null && (tp.getTripodisNeeded()==1)) {
			String tripodPath = mThis.getFilesDir().getPath() + "/" + tp.getTripodPath();
			if (tripodPath != null && !tripodPath.equals("")) {
				mTripod = metaioSDK.createGeometry(tripodPath);
			}
			if(mTripod!= null) {
				mTripod.setScale(new Vector3d(scale_bank,scale_bank,scale_bank));
				mPrint.setTranslation(new Vector3d(0f,0f,f_bank_h*tp.getTripodHeight()));
				mTripod.setRotation(rotation);
				mTripod.setCoordinateSystemID(systemID);
				mTripod.setVisible(true);
				geometrys.add(mTripod);
				
				height += tp.getTripodHeight();
			}
		}
		
		// An A3 model starts with its first region bank under the printer. bkmlist gets a no-bank
		// entry and this bank, and bank_item 1 is saved so a marker switch restacks it. The bank's
		// flag "0" names index 0 of bmList.
		if(a3mfp){
			bkmlist.clear();
			// add no_a3_bank
		    BankModel bm0 = new BankModel();
			bm0.setBankText(getString(R.string.bank_no));
			bm0.setBankImage(R.drawable.no_bank);
			bm0.setBankFlag("0");
			bkmlist.add(bm0);
			
			// add default a3_bank
			BankModel bm = bmList.get(0);
			String bankPath = mThis.getFilesDir().getPath() + "/" + bm.getBankPath();
			if (bankPath != null && !bankPath.equals("")) {
				IGeometry mBank = metaioSDK.createGeometry(bankPath);
				if (mBank != null) {
					mBank.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));
					mPrint.setTranslation(new Vector3d(0f, 0f, f_bank_h * (bm.getBankHeight() + height)));
					mBank.setTranslation(new Vector3d(0f, 0f, f_bank_h * height));
					mBank.setRotation(rotation);
					mBank.setCoordinateSystemID(systemID);
					mBank.setVisible(true);
					bm.setBankFlag("0");
					height += bm.getBankHeight();
					bankIGlist.add(mBank);
					flag_a3_bank=1;
					
					bkmlist.add(bm);
					geometrys.add(mBank);
					editor.putInt("bank_item", 1).commit();
				}
			}
		}
		
		
		// The tag image sits at the model's tag offsets, lifted by the stack. It stays hidden
		// while the cubedisplay setting is on.
		String tagPath = mThis.getFilesDir().getPath() + "/" + (pm.getModelTag());
		if (tagPath != null) {
			mTag = metaioSDK.createGeometryFromImage(new File(tagPath));
		}
		if (mTag != null) {
			mTag.setScale(scale_tag);
			mTag.setTranslation(new Vector3d(f_tag_w * pm.getTagTranslation_x(),
					0f, f_tag_h * (pm.getTagTranslation_z() + height)));
			mTag.setRotation(rotation);
			mTag.setCoordinateSystemID(systemID);
			if(sp.getBoolean("cubedisplay", true)) {
				mTag.setVisible(false);
			} else {
				mTag.setVisible(true);
			}
			geometrys.add(mTag);
		}

		// adf
		if((showLocationModel!=null) && 
				(showLocationModel.getModelAdf()!=null) && (pm.getModelAdfList() != null)
				&& (pm.getModelAdfList().size() > 0)) {
			// The first ADF is loaded when the region lists ADFs and the model has any. It is
			// placed by its own offsets plus the stack, and turned about x by pi times its
			// rotation value.
			AdfModel firstAdf = pm.getModelAdfList().get(0);
			editor.putInt("adf_item", 0).commit();
			String adfPath = mThis.getFilesDir().getPath() + "/" + firstAdf.getAdfPath();
			if (adfPath != null) {
				iAdf = metaioSDK.createGeometryFromImage(new File(adfPath));
			}
			if (iAdf != null) {
				iAdf.setScale(scale_bank);
				iAdf.setTranslation(new Vector3d(f_bank_w * firstAdf.getAdfTranslation_x(), f_bank_w * firstAdf.getAdfTranslation_y(), f_bank_h * (firstAdf.getAdfTranslation_z() + height)));
				iAdf.setRotation(new Rotation((float) Math.PI * firstAdf.getAdfRotation_x(),0.0f, 0.0f));
				iAdf.setCoordinateSystemID(systemID);
				iAdf.setVisible(true);
				geometrys.add(iAdf);
			}
		}
		
		// inner
		if((showLocationModel!=null) && 
				(showLocationModel.getModelInner()!=null) && (pm.getModelInnerList() != null)
				&& (pm.getModelInnerList().size() > 0)) {
		    // When the model has an inner of type 6, the entry at the index given by the last such
		    // entry's id becomes curInner and is loaded. An inner flagged "1" stays at z 0 instead
		    // of riding on the stack.
		    boolean flag = false;
			int innerId = 0;
		    for(InnerModel model : pm.getModelInnerList()) {
	    	   if(model.getInnerType() == 6) { //查找类型为6的项
	    		   flag = true;
		    	   innerId = model.getInnerId();
	    	   }
			}
		    
 			if(flag) {
			InnerModel firstInner = pm.getModelInnerList().get(innerId);
			editor.putInt("inner_item", 0).commit();
			curInner = firstInner;
			String innerPath = mThis.getFilesDir().getPath() + "/" + firstInner.getInnerPath();
			if (innerPath != null) {
		    	iInner = metaioSDK.createGeometryFromImage(new File(innerPath));
		    }
			if (iInner != null) {
				iInner.setScale(scale_bank);
				if(firstInner.getInnerFlag().equals("1")) {
					iInner.setTranslation(new Vector3d(f_bank_w * firstInner.getInnerTranslation_x(), f_bank_w * firstInner.getInnerTranslation_y(), 0f));
				} else {
					iInner.setTranslation(new Vector3d(f_bank_w * firstInner.getInnerTranslation_x(), f_bank_w * firstInner.getInnerTranslation_y(), f_bank_h * (firstInner.getInnerTranslation_z() + height)));
				}				
				iInner.setRotation(new Rotation((float) Math.PI * firstInner.getInnerRotation_x(),0.0f, 0.0f));
				iInner.setCoordinateSystemID(systemID);
				iInner.setVisible(true);
				geometrys.add(iInner);
			}
 			}
		}
		
		
		
		// The first parameter of each other option is used. Only parameters with a path are
		// listed, and local_cover records the loop index of a type-0 one.
		if((showLocationModel!=null) && (showLocationModel.getModelOthers()!=null  ) && (pm.getModelOthersList()!=null  ) && (pm.getModelOthersList().size()>0) ){
			int i;
		for(i=0;i<pm.getModelOthersList().size();i++){
			OthersParameter firstOther   = pm.getModelOthersList().get(i).getOthersParameter().get(0);
			
			if(firstOther.getOthersPath()!=null && !firstOther.getOthersPath().equals("")  ) {
				othersParameterList.add(firstOther);
				if(firstOther.getOthersType() ==0)
					local_cover=i;
			}

			editor.putInt("other_item", 0).commit();
			IGeometry iOther=null;			
				
			String otherPath = mThis.getFilesDir().getPath() + "/" + firstOther.getOthersPath();
			// only an entry with a path gets a geometry, and only an entry with a geometry is
			// kept, so othersParameterList and otherIGlist stay in step
			if (othersParameterList.contains(firstOther)) {
				iOther = metaioSDK.createGeometryFromImage(new File(otherPath));
			}
			if (iOther != null) {
				iOther.setScale(scale_bank);
				iOther.setTranslation(new Vector3d(f_bank_w * firstOther.getOthersTranslation_x(), f_bank_w * firstOther.getOthersTranslation_y(), f_bank_h * (firstOther.getOthersTranslation_z() + height)));
				iOther.setRotation(new Rotation((float) Math.PI * firstOther.getOthersRotation_x(),0.0f, 0.0f));
				iOther.setCoordinateSystemID(systemID);
				iOther.setVisible(true);
				otherIGlist.add(iOther);
				geometrys.add(iOther);
			} else {
				othersParameterList.remove(firstOther);
			}

		}
		}
		
		
		
		
		// The stack height is kept for parts chosen later.
		iHeight=height;
		
	}

	private void scaleChanged() {
		// Sets the scale and multiplier values for coordinate system 1 or 2. Any other id keeps
		// the current values.
		if(systemID == 1) {
			scale_v = 3.63f * 1.0f;
			scale_bank = 3.63f*1.0f;
			scale_cube=3.63f*1.0f;
			scale_bank = 3.63f * 1.0f;
	    
			scale_tag = 0.5f;
			f_tag_w = 1.f;
			f_tag_h = 1.f;
			f_trip_h = 1.f;
			f_bank_h = 1.f;
			f_bank_w = 1.f;
		}
		
		if(systemID == 2) {
			scale_v = 2.41f * 1.0f;
			scale_bank = 2.41f*1.0f;
			scale_cube=2.41f*1.0f;
	
			scale_tag = 0.35f * 1.f;
			f_tag_w = 0.67f;
			f_tag_h = 0.67f;
			f_trip_h = 0.67f;
			f_bank_h = 0.67f;
			f_bank_w = 0.67f;
		}
	}

	public void changeAllModelScale(PrinterModel pm) {
		// Reapplies scale, position and coordinate system to the parts already loaded after a
		// marker switch, without loading anything. Only the tripod counts toward the height here;
		// setBankChangeMarker restacks the banks afterwards.
		if (mPrint != null) {
			mPrint.setScale(new Vector3d(scale_v, scale_v, scale_v));
			mPrint.setCoordinateSystemID(systemID);
		}
		int height=0;
		
		Tripod tp = getTripod(pm);
		if (mTripod != null) {
			mTripod.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));
			mPrint.setTranslation(new Vector3d(0f,0f,f_bank_h*tp.getTripodHeight()));
			mTripod.setCoordinateSystemID(systemID);
			height += tp.getTripodHeight();
		}
		if (mTag != null) {
			mTag.setScale(scale_tag);
			mTag.setTranslation(new Vector3d(f_tag_w * pm.getTagTranslation_x(),
					0f, f_tag_h * (pm.getTagTranslation_z() + height)));
			mTag.setCoordinateSystemID(systemID);
		}
		
		if (iAdf != null ) {
			// The ADF and middle unit are looked up by their saved choice index in the model's
			// full lists.
			AdfModel firstAdf = pm.getModelAdfList().get(sp.getInt("adf_item", 0));
			iAdf.setScale(scale_bank);
			iAdf.setTranslation(new Vector3d(f_bank_w * firstAdf.getAdfTranslation_x(), f_bank_w * firstAdf.getAdfTranslation_y(), f_bank_h * (firstAdf.getAdfTranslation_z() + height)));
			iAdf.setCoordinateSystemID(systemID);
		}
		Log.d(LOGTAG,othersParameterList.size()+"::==1");
		Log.d(LOGTAG,otherIGlist.size()+"::==2");
		if (otherIGlist != null && otherIGlist.size()>0  ) {
		// othersParameterList and otherIGlist are read by the same position, so both must hold
		// entries in the same order; an entry whose image did not load has no geometry.
		for(int i=0;i<othersParameterList.size() && i<otherIGlist.size();i++){
			OthersParameter firstOther   = othersParameterList.get(i);
			IGeometry iOther=otherIGlist.get(i);
			iOther.setScale(scale_bank);
			iOther.setTranslation(new Vector3d(f_bank_w * firstOther.getOthersTranslation_x(), f_bank_w * firstOther.getOthersTranslation_y(), f_bank_h * (firstOther.getOthersTranslation_z() + height)));
			iOther.setCoordinateSystemID(systemID);
			}
		}
		
		
		if (iInner != null  && curInner!=null) {
			if(curInner.getInnerFlag().equals("1")) {
				iInner.setScale(scale_bank);
				iInner.setTranslation(new Vector3d(f_bank_w * curInner.getInnerTranslation_x(), f_bank_w * curInner.getInnerTranslation_y(), 0f));
				iInner.setCoordinateSystemID(systemID);
			} else {
				iInner.setScale(scale_bank);
				iInner.setTranslation(new Vector3d(f_bank_w * curInner.getInnerTranslation_x(), f_bank_w * curInner.getInnerTranslation_y(), f_bank_h * (curInner.getInnerTranslation_z() + height)));
				iInner.setCoordinateSystemID(systemID);
			}
		}
		
		if (iMiddleUnit != null) {
			MiddleUnitModel modelMiddleUnit =  pm.getModelMiddleUnitList().get(sp.getInt("mu_item", 0));
			iMiddleUnit.setScale(scale_bank);
			iMiddleUnit.setTranslation(new Vector3d(f_bank_w * modelMiddleUnit.getMiddleUnitTranslation_x(), f_bank_w * modelMiddleUnit.getMiddleUnitTranslation_y(), f_bank_h * (modelMiddleUnit.getMiddleUnitTranslation_z() + height)));
			iMiddleUnit.setCoordinateSystemID(systemID);
		}
		if (iLct != null) {
			int lct_item_pos = sp.getInt("lct_item", 0);
			 // lct_item 0 means no LCT. Choice n reads entry n - 1 of the model's list.
			 if(lct_item_pos > 0) {
				LctModel modelLct =  pm.getModelLctList().get(lct_item_pos - 1);
				iLct.setScale(scale_bank);
				iLct.setTranslation(new Vector3d(f_bank_w * modelLct.getLctTranslation_x(), 0f, f_bank_h * (modelLct.getLctTranslation_z() + height)));
				iLct.setCoordinateSystemID(systemID);
			}
		}
		
	    iHeight=height;
	} 

    /**
     * 切换展示型号
     */
    private void modeChanged(int pos) {
        // Before the surface exists nothing can be drawn, so the call is ignored.
        if (mSurfaceView == null) {
            return;
        }
        // Cleared here and filled again by loadCurModel on the rendering thread.
        if (othersParameterList != null) {
            othersParameterList.clear();
        }
        // 保存当前选中位置
        editor.putInt(Utils.SP_CURPOSITION, pos).commit();
        // 清除画面展示message
        mHandler.removeMessages(16);
        mHandler.removeMessages(21);
        mHandler.removeMessages(15);
        // The carousel restarts from message 16 each time the model changes.
        mHandler.sendEmptyMessage(16);
        // Starting from the shown index lets randomRecommendShow skip the shown model.
        recommendIndex = flag_mode;
        // With no models in the region, the position is saved and the carousel restarts, but the
        // scene and labels stay as they were.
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
        // The scale set follows the current coordinate system. Message 22 updates the buy button
        // once this call has finished.
        scaleChanged();
        mHandler.sendEmptyMessage(22);

        bmList = getModelBankList(showModel);

        // On an A3 model, the LCT button shows only when the first bank has its own LCT.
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
        final PrinterModel pm = showModel;
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // 注意此处由于画面组件需要在GLView线程中被加载和访问，因此所有画面组件在此加载。否则会导致应用崩溃
                loadCurModel(pm);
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
            // systemID goes back to 0, so the next single-marker event counts as a switch and
            // restacks everything.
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
            // The same two drawables serve all four labels. Bounds are set each time because
            // setCompoundDrawables draws with them.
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

        if (getAnimationStatus("print1")) {
            btn_print.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

        // A missing image decodes to null and clears the picture.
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

        // An option button shows only when the region lists that option.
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
        // The middle unit button shows only when there is more than one entry, and it starts
        // disabled and dimmed. chooseInner enables it for an inner flagged "1".
        if (mumList != null && mumList.size() > 1) {
            btn_mu.setEnabled(false);

            // Uses ">" while the print button uses ">=". On API 11 exactly, this path falls
            // back to dimming the background drawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                btn_mu.setAlpha(0.6f);
            } else {
                btn_mu.getBackground().setAlpha(200);
            }
            btn_mu.setVisibility(View.VISIBLE);
        } else {
            btn_mu.setVisibility(View.GONE);
        }
        // When all six option buttons are gone, the option toggle and its list are hidden too.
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

        // The cube is reset to the model's size.
        jiexiCube(showModel.getModelCubeSize());

        // Umeng统计选中型号, Key=pId Value=型号ID
        Map<String, String> printer = new HashMap<String, String>();
        // Analytics event with the id and "id-name" of the shown model.
        printer.put("pId", "" + model_curId);
        printer.put("pName", model_curId + "-" + getModelName(showModel));
        MobclickAgent.onEvent(mThis, "printerName", printer);

    }

    /**
     * 推荐型号轮换显示
     */
    public void randomRecommendShow() {
        // Moves to the next index, wraps to 0, and skips the shown model. With three models,
        // flag_mode 1 and the card on 0, the next pick is 2 and then 0. A region with one model or
        // none shows nothing.
        int size = curPmlist.size();
        recommendIndex++;
        if (recommendIndex >= size) {
            recommendIndex = 0;
        }
        if (recommendIndex == flag_mode) {
            recommendIndex = flag_mode + 1;
        }
        if (recommendIndex >= size) {
            recommendIndex = 0;
        }
        if (size > 1) {
            recommendViewShow(recommendIndex);
        }

    }

    /**
     * 获取modelLocation数据对象
     */
    public ModelLocation getModelLocation(PrinterModel pm) {
        // Returns the region entry that matches Utils.locationAR, or null when it matches no
        // region.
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
        // Both this and getModelImagePath read the region entry that Utils.locationAR picks.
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
        // Builds the region's bank list in the order of the region's id array, adding every bank
        // whose id matches. For example, ids [3, 1] over banks 1, 2, 3 give [bank 3, bank 1]. An
        // absent or empty id array gives null.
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
        // Same filtering as the banks. A model with no ADF list gives null.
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

            Log.d(LOGTAG, othersmlist.size()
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
            // Every parameter's flag is reset to 0, so chooseOthers starts from each option's
            // first parameter.
            for (OthersModelList om : countryOthers) {
                List<OthersParameter> arrayOthersParameters = om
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
        // Index 0 always holds one inner shown as none. It is either a placeholder of type -1 with
        // flag "-1", or the region's type-6 inner, which takes its place and has its image set to
        // "no". Other matches follow in id-array order, and an absent or empty id array gives
        // null.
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
        if (innerarr == null || innerarr.length == 0) {
            countryInners = null;
        } else {

            for (int i = 0; i < innerarr.length; i++) {
                for (InnerModel fm : innermlist) {
                    if (fm.getInnerId() == innerarr[i]) {
                        if (fm.getInnerType() == 6) {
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
        // Same filtering, with no placeholder.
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
        // Index 0 is a placeholder shown as none, ahead of the region's LCTs in id-array order. An
        // absent or empty id array gives null.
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
        return pm.getTripod();
    }

    /**
     * 推荐型号替换
     */
    public void recommendViewShow(int pos) {
        // Fills the recommendation card for curPmlist[pos]. It shows the name with several series
        // prefixes shortened, one icon for each function the model has, and the model's picture
        // from the app files folder.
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

    public void initQrShowView() {
        // Adds the QR scan overlay to the frame on each call, with a RotationView filling its scan
        // area. backMarker removes it and clears qrview.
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
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        rview.setLayoutParams(lp);
        layout_scanview.addView(rview);
    }

    public void changeRegionStatus(View v, String sp_area, int index) {
        // Repeated taps on the highlighted region are ignored, and the tapped item is highlighted.
        // Only a region different from the saved one reloads the region's models, keeps the same
        // model id if present, sets the matching language, and saves region, language and state
        // key.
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
            if (ctIndex != _locale) {
                flag_mode = 0;
                locationPrinter(ctIndex);
                for (int i = 0; i < curPmlist.size(); i++) {
                    PrinterModel pm1 = curPmlist.get(i);
                    if (pm1.getModelId() == model_curId) {
                        flag_mode = i;
                    }
                }
                modeChanged(flag_mode);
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
                editor.putInt(Utils.SP_LOCALE, ctIndex)
                        .putInt(Utils.SP_LANGUAGE, langIndex)
                        .putString(Utils.SP_REGIONSTATE, sp_area).commit();

            }
        }

    }

    private void hiddenModel() {
        // Hides every scene geometry and the animation buttons, and dims and disables the bank and
        // option buttons.
        showOrHidden.setBackgroundResource(R.drawable.btn_display);

        btn_cover.setVisibility(View.GONE);
        btn_df.setVisibility(View.GONE);
        btn_duplex.setVisibility(View.INVISIBLE);
        btn_print.setVisibility(View.INVISIBLE);
        // The full-open button is touched only on models that have that animation; modeChanged
        // keeps it gone on the others.
        if (getAnimationStatus("fullOpen")) {
            btn_fullopen.setVisibility(View.INVISIBLE);

        }
        btn_tray.setVisibility(View.INVISIBLE);
        isModelShow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            btn_bank.setAlpha(0.6f);
            btn_option.setAlpha(0.6f);

        } else {
            btn_bank.getBackground().setAlpha(200);
            btn_option.getBackground().setAlpha(200);

        }
        btn_bank.setEnabled(false);
        btn_option.setEnabled(false);

        for (IGeometry geo : geometrys) {
            geo.setVisible(false);
        }
    }

    private void showModel() {
        isModelShow = true;
        // Geometries come back only while exactly one marker is seen. The tag is left to the cube
        // setting.
        if (list.size() == 1) {
            for (IGeometry geo : geometrys) {
                if (geo != null && geo != mTag) {
                    geo.setVisible(true);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

        // A press starts a repeating message and a release removes it. The step starts at 1, so a
        // single tap moves by one. Every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.tr01_minus:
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

        return true;
    }

    public void setTagCubeShow(boolean isShow) {
        // The cube and tag appear or vanish together, and only once a tag exists.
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
        // The tag only appears while exactly one marker is seen.
        if (isShow) {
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
        // Showing also reveals the cube button. Hiding removes the button, keypad and controller,
        // enables the +/- buttons again, and brings the model back when one marker is seen.
        if (isShow) {
            if (mCube != null && list.size() == 1) {
                mCube.setVisible(true);
            }

            btn_cube.setVisibility(View.VISIBLE);

        } else {
            if (mCube != null) {
                mCube.setVisible(false);
            }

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
        // Uses DCIM/Camera when DCIM exists, creating Camera if needed. Otherwise it uses a fixed
        // fallback folder, or nothing when that folder is missing too. The file name comes from
        // the current time in milliseconds.
        String filename = "artakepicture" + System.currentTimeMillis() + ".jpg";
        String path;
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath();
        File file = new File(path);
        File x_file;
        if (!file.exists()) {
            path = "/storage/emmc/DCIM/100MEDIA";
            x_file = new File(path);
            if (!x_file.exists()) {
                path = "";
            }
        } else {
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
        // Turns the music stream to its maximum, then plays the system camera click from a fixed
        // path. A missing sound gives a null player and no sound. The player releases itself when
        // it finishes.
        AudioManager audioManager = (AudioManager) mThis
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        MediaPlayer mp = MediaPlayer.create(mThis, Uri
                .parse("file:///system/media/audio/ui/camera_click.ogg"));
        if (mp != null) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }

    }

    public void goToTmail(String url) {

        // Opens the link in an app that can view it, as a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initLanguageSetPop() {
        // Language list popup. A background drawable is set so that taps outside close it.
        contentView = getLayoutInflater().inflate(R.layout.lang_list, null,
                true);
        lang_list = (ListView) contentView.findViewById(R.id.lang_list);
        spinnerAdapter = new SpinnerAp(this, langalist);
        lang_list.setAdapter(spinnerAdapter);

        m_popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        m_popupWindow.setOutsideTouchable(true);
    }

    private void initPrinterManagePop() {
        // Builds the printer management popup with one grid page for each printer type that has
        // server models for the region and today's date. Types without models are dropped from
        // typelist, so page positions and titles stay aligned. Types 5 to 8 use the A3 grid, and
        // types 6 and 8 pass true to the adapter.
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
        // With no printer types, nothing below runs and no popup is shown.
        if(tlsize>0){

        typeName.setText(typelist.get(item).getModelTypeName());

        String day = Utils.getNowTime("yyyy/MM/dd");
        for (ServerType st : typelist) {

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
                                // While a zip downloads, taps are ignored. Otherwise the selection
                                // on the earlier page is cleared and the tapped model is marked,
                                // so only one model is chosen across all pages.
                                if (Utils.isZipDown == false) {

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
        // the title names the type of the first page that is left
        if (typelist.size() > 0) typeName.setText(typelist.get(item).getModelTypeName());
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

        // Sized from Utils.scale; for example, 4.0 gives 1520 by 820 px. Without a scale, the size
        // is a fixed 760 by 410.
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

            m_popupWindow.setOutsideTouchable(false);
            m_popupWindow
                    .showAtLocation(a4model_frame, Gravity.CENTER, 0, 0);

        }
        }

    }

    private void initRegionManagePop() {
        // Region popup. The saved state key is highlighted through changeRegionStatus; Europe is
        // used when none is saved and North America when the key is unknown. That call reloads
        // nothing as long as the key matches the saved region.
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
        // Cleared so the highlight call below is not skipped as a repeat tap.
        tempArea = "";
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

        // On close, the references to the popup's items are dropped.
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

    private void updateModelistShow(PrinterModel pm) {

        // Shows the region entry's name with series prefixes shortened. The selector text is
        // ellipsized to the item width less 110 px. The list gets the current models and the
        // shared listener, and stays closed.
        this.tmailUrl = this.showLocationModel.getModelBuyUrl();

        String model = showLocationModel.getModelName().replace("RICOH S", "S").replace("IPSiO S", "S").replace("Ricoh S", "S")
                .replace("Aficio S", "S").replace("Aficio™", "").replace("RICOH MP", "MP");
        cur_model_name.setText(model);

        cur_model_name.setSingleLine();
        cur_model_name.setEllipsize(TextUtils.TruncateAt.END);
        CharSequence singleModel = TextUtils.ellipsize(model, mode_selected.getPaint(), getResources().getDimension(R.dimen.modeitem_width) - 110, TextUtils.TruncateAt.END);
        mode_selected.setText(singleModel);

        mdAdapter.setData(sp, clicked, curPmlist);
        mode_list.setAdapter(mdAdapter);
        mdAdapter.notifyDataSetChanged();
        mode_list.setVisibility(View.INVISIBLE);
    }

    private void jiexiCube(String cube) {
        // Parses the spec as three numbers joined by "×" in the first space-separated token, each
        // divided by 10 and rounded. For example, "500×455×380" gives width 50, length 46 and
        // height 38. These values become both the cube size and the reference size for whichCube.
        String[] cube_size = cube.split(" ");
        String[] cube_s = cube_size[0].split("×");

        cw = Math.round(Float.parseFloat(cube_s[0]) / 10); //width
        cl = Math.round(Float.parseFloat(cube_s[1]) / 10); //length
        ch = Math.round(Float.parseFloat(cube_s[2]) / 10); //height

        cw_this = cw;
        cl_this = cl;
        ch_this = ch;
        whichCube();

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
        // Switches the app resources to locales[position], so later string lookups use that
        // locale.
        Configuration config = getResources().getConfiguration();// 获得设置对象
        DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        Log.e(LOGTAG, "position: " + position + " Dislanguage: " + config.locale.getDisplayLanguage() + " languae:" +
                config.locale.getLanguage() + " country:" +
                config.locale.getCountry() + " disCountry:" +
                config.locale.getDisplayCountry() + " DisplayName:" +
                config.locale.getDisplayName() + " DisplayVariant:" +
                config.locale.getDisplayVariant() + " ISO3Country:" +
                config.locale.getISO3Country()
        );

        config.locale = locales[position];
        getResources().updateConfiguration(config, dm);
    }

    private void updateLanguageConfiguration(int position) {
        updateLanguageConfig(position);
        updateConfigToViewShow();
    }

    private void removeChannel(String tmpChannel) {
    }

    public void changeParseChannel(int position) {
        String tmpChannel = umtags[position];
    }

    private void addTag(final String tag){
        // Replaces the device's push tags with one region tag. A null list adds the tag directly.
        // Otherwise all listed tags are deleted, and the new one is added only after the delete
        // succeeds. An empty tag does nothing.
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
                            if(list.size() >= 0){
                                String[] tags = list.toArray(new String[0]);
                                for (int ii = 0; ii < tags.length; ii++) {
                                    Log.i("pushtag","tag= "+tags[ii]);
                                }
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

    public void updateConfigToViewShow() {
        // Relabels every view that exists. The null checks cover views not yet created and views
        // belonging to closed dialogs.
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

    public void whichCube() {
        // Yellow when every dimension is at least the model's size, red otherwise; with a
        // reference of 50×46×38, lowering the height to 30 turns the cube red. The chosen cube is
        // shown unless more than one marker is seen.
        cube_red.setVisible(false);
        cube_yellow.setVisible(false);

        if (cl >= cl_this && ch >= ch_this && cw >= cw_this) {
            mCube = cube_yellow;
            mCube.setCoordinateSystemID(systemID);
        } else {
            mCube = cube_red;
            mCube.setCoordinateSystemID(systemID);
        }

        if (list.size() > 1) {
            mCube.setVisible(false);
        } else {
            mCube.setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes, in this order: the guide when it was finished before, then the QR view
        // unless a download runs. Otherwise a toast asks for a second press within two seconds to
        // exit.
        if (guidelayout != null
                && sp.getBoolean(Utils.SP_tipsChecked, false)
                && guidelayout.getVisibility() == View.VISIBLE) {
            guidelayout.setVisibility(View.GONE);
        } else if (qrview != null) {
            if (!isDown) {
                backMarker();
            }
        } else {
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
        // Returns to marker tracking, shows the main layout, stops the scan and removes the QR
        // overlay. Clearing qrview hands the back key to the normal path.
        String peiZhiFile = mThis.getFilesDir().getPath() + "/TrackingData_Marker.xml";
        metaioSDK.setTrackingConfiguration(peiZhiFile);
        a4modellayout.setVisibility(View.VISIBLE);
        rview.stopScan();
        a4model_frame.removeView(qrview);
        qrview = null;
    }

    public void RicohToast(Context context, int resTxt, int gravity) {
        // One toast object is reused for every message and placed 100 px from the given edge.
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

	// Rebuilds the scene geometry for the selected banks, tripod, tag, ADF, other parts,
	// inner and middle unit on the rendering thread.
	@Override
	public void chooseBankFlag(String mFlag) {
		// Marks that a bank is chosen.
		flag_a3_bank = 1;
		// Everything below runs on the rendering thread. All banks, other parts, the tripod, tag,
		// ADF, inner and middle unit are unloaded and rebuilt, while the LCT geometry is left in
		// place.
		mSurfaceView.queueEvent(new Runnable() {
			public void run() {
				int i;
				for (i = 0; i < bankIGlist.size(); i++) {
					if (bankIGlist.get(i) != null) {
						geometrys.remove(bankIGlist.get(i));
						metaioSDK.unloadGeometry(bankIGlist.get(i));
					}
				}
				for (i = 0; i < otherIGlist.size(); i++) {
					if (otherIGlist.get(i) != null) {
						geometrys.remove(otherIGlist.get(i));
						metaioSDK.unloadGeometry(otherIGlist.get(i));
					}
				}
					// The single-slot parts are unloaded and their fields cleared, so a part that
					// is not created again is not unloaded a second time.
					if (mTripod != null) {
						geometrys.remove(mTripod);
						metaioSDK.unloadGeometry(mTripod);
						mTripod = null;
					}
					if (mTag != null) {
						geometrys.remove(mTag);
						metaioSDK.unloadGeometry(mTag);
						mTag = null;
					}
					if (iAdf != null) {
						geometrys.remove(iAdf);
						metaioSDK.unloadGeometry(iAdf);
						iAdf = null;
					}
					if (iInner != null) {
						geometrys.remove(iInner);
						metaioSDK.unloadGeometry(iInner);
						iInner = null;
					}
					if (iMiddleUnit != null) {
						geometrys.remove(iMiddleUnit);
						metaioSDK.unloadGeometry(iMiddleUnit);
						iMiddleUnit = null;
					}
					
					bankIGlist.clear();
					otherIGlist.clear();
					
					int h = 0;
					// Each digit of mFlag is an index into bmList, bottom first. For example, "02"
					// stacks bank 0 and then bank 2, each at the height reached so far.
					int length = mFlag.length();					
					PrinterModel pm = curPmlist.get(flag_mode);
					
					// tripod
					Tripod tp = getTripod(pm);
					// Here the tripod is loaded whenever the model has one, and its height starts
					// the stack.
					if (tp != null) {
						String tripodPath = mThis.getFilesDir().getPath() + "/" + tp.getTripodPath();
						if(tripodPath != null && !tripodPath.equals("")){
							mTripod = metaioSDK.createGeometry(tripodPath);
						}
						if (mTripod != null) {
							mTripod.setScale(new Vector3d(scale_bank,
									scale_bank, scale_bank));
							mTripod.setRotation(rotation);
							mTripod.setCoordinateSystemID(systemID);
							mTripod.setVisible(true);
							h = tp.getTripodHeight();
							geometrys.add(mTripod);
						}						
					}
					Log.e("jj", "banklength:"+length+" "+mFlag+" "+bmList.size());
					// base
					for (i = 0; i < length; i++) {
						int x = Integer.parseInt(mFlag.substring(i, i + 1));
						Log.e("koko", "mFlag:"+x);
						BankModel bm = bmList.get(x);
						
						// A bank with its own LCT reveals the LCT button on the UI thread.
						if(bm.getBankOwnLct() == 1){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									btn_lct.setVisibility(View.VISIBLE);
								}
							});	
						}
						
						String bankPath = mThis.getFilesDir().getPath()+"/"+bm.getBankPath();
						if(bankPath != null && !bankPath.equals("")){
							IGeometry mBank = metaioSDK.createGeometry(bankPath); // 模型路径
							if(mBank != null){
								mBank.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));
								mBank.setTranslation(new Vector3d(
										0.0f,
										0.0f,
										f_bank_h * h));
								mBank.setRotation(rotation);
								mBank.setCoordinateSystemID(systemID);
								
								if (list.size() > 1) {
									mBank.setVisible(false);
								} else {
									mBank.setVisible(true);
								}								
								h += bm.getBankHeight();
								
								bankIGlist.add(mBank);
								geometrys.add(mBank);
							}
						}						
					}
					
					String tagPath = mThis.getFilesDir().getPath()+"/"+ pm.getModelTag();
					if(tagPath != null){
						mTag = metaioSDK.createGeometryFromImage(new File(tagPath));
					}
					
					if (mTag != null) {
						mTag.setScale(scale_tag);
						mTag.setTranslation(new Vector3d(f_tag_w * pm.getTagTranslation_x(), 0.0f, f_tag_h * (pm.getTagTranslation_z() + h)));
						mTag.setRotation(rotation);
						mTag.setCoordinateSystemID(systemID);
						if (sp.getBoolean("cubedisplay", true)) {
							mTag.setVisible(false);
						} else {
							if (list.size() > 1) {
								mTag.setVisible(false);
							} else {
								mTag.setVisible(true);
							}
						}

						geometrys.add(mTag);
					}
					
					if (pm.getModelAdfList() != null) {
						// adf
						if (pm.getModelAdfList().size() > 0) {
							AdfModel am = pm.getModelAdfList().get(sp.getInt("adf_item", 0));
							String adfPath = mThis.getFilesDir().getPath()+"/"+ am.getAdfPath();
							if(adfPath != null){
								iAdf = metaioSDK.createGeometryFromImage(new File(adfPath));
								}
							if (iAdf != null) {
								iAdf.setScale(scale_bank);	
								iAdf.setTranslation(new Vector3d(f_bank_w
										* am.getAdfTranslation_x(),
										f_bank_w * am.getAdfTranslation_y(),
										f_bank_h * (am.getAdfTranslation_z() + h)));
								iAdf.setRotation(new Rotation((float) Math.PI * am
										.getAdfRotation_x(), 0.0f, 0.0f));
								iAdf.setCoordinateSystemID(systemID);
								if (list.size() > 1) {
									iAdf.setVisible(false);
								} else {
									iAdf.setVisible(true);
								}
								geometrys.add(iAdf);
							}
						}
					}
					
					
					// other
					if(othersParameterList != null && othersParameterList.size() > 0){
						Log.d("koko======55555", othersParameterList.size()+",");
						// Other parts are rebuilt from othersParameterList, each lifted by the
						// stack.
						for(OthersParameter o : othersParameterList){
							String OthersPath = mThis.getFilesDir().getPath()+"/"+ o.getOthersPath();
							if(OthersPath != null){
								IGeometry iOthers = metaioSDK.createGeometryFromImage(new File(OthersPath));
								if (iOthers != null) {
									iOthers.setScale(scale_bank);	
									iOthers.setTranslation(new Vector3d(f_bank_w
											* o.getOthersTranslation_x(),
											f_bank_w * o.getOthersTranslation_y(),
											f_bank_h * (o.getOthersTranslation_z() + h)));
									iOthers.setRotation(new Rotation((float) Math.PI * o
											.getOthersRotation_x(), 0.0f, 0.0f));
									iOthers.setCoordinateSystemID(systemID);

									if (list.size() > 1) {
										iOthers.setVisible(false);
									} else {
										iOthers.setVisible(true);
									}
									otherIGlist.add(iOthers);
									geometrys.add(iOthers);
								}
							}
						}
					}
						
				
					//innerflag add
					if(curInner != null && !curInner.getInnerFlag().equals("1")){
						// An inner not flagged "1" rides on the stack.
						String innerPath = mThis.getFilesDir().getPath()+"/"+ curInner.getInnerPath();
						if(innerPath != null){
							iInner = metaioSDK.createGeometryFromImage(new File(innerPath));
							}
						if (iInner != null) {
							iInner.setScale(scale_bank);	
							iInner.setTranslation(new Vector3d(f_bank_w
									* curInner.getInnerTranslation_x(),
									f_bank_w * curInner.getInnerTranslation_y(),
									f_bank_h * (curInner.getInnerTranslation_z() + h)));
							iInner.setRotation(new Rotation((float) Math.PI * curInner
									.getInnerRotation_x(), 0.0f, 0.0f));
							iInner.setCoordinateSystemID(systemID);
							if (list.size() > 1) {
								iInner.setVisible(false);
							} else {
								iInner.setVisible(true);
							}
							geometrys.add(iInner);
						}
					}
					//innerflag add
					if(curInner != null && curInner.getInnerFlag().equals("1")){
						
						// An inner flagged "1" keeps its own z and brings the saved middle unit,
						// which rides on the stack.
						String innerPath = mThis.getFilesDir().getPath()+"/"+ curInner.getInnerPath(); // 模型路径
						if(innerPath != null){
							iInner = metaioSDK.createGeometryFromImage(new File(innerPath));
							}
						if (iInner != null) {
							iInner.setScale(scale_bank);		
							iInner.setTranslation(new Vector3d(f_bank_w
									* curInner.getInnerTranslation_x(),
									f_bank_w * curInner.getInnerTranslation_y(),
									f_bank_h * (curInner.getInnerTranslation_z())));
							iInner.setRotation(new Rotation((float) Math.PI * curInner
									.getInnerRotation_x(), 0.0f, 0.0f));
							iInner.setCoordinateSystemID(systemID);
							if (list.size() > 1) {
								iInner.setVisible(false);
							} else {
								iInner.setVisible(true);
							}
							geometrys.add(iInner);
						}
						
						//middleUnit add
						MiddleUnitModel mu = pm.getModelMiddleUnitList().get(sp.getInt("mu_item", 0));
						String MiddleUnitPath = mThis.getFilesDir().getPath()+"/"+ mu.getMiddleUnitPath(); // 模型路径
						if(MiddleUnitPath != null){
							iMiddleUnit = metaioSDK.createGeometryFromImage(new File(MiddleUnitPath));
						}
						if (iMiddleUnit != null) {
							iMiddleUnit.setScale(scale_bank);	
							iMiddleUnit.setTranslation(new Vector3d(f_bank_w
									* mu.getMiddleUnitTranslation_x(),
									f_bank_w * mu.getMiddleUnitTranslation_y(),
									f_bank_h * (mu.getMiddleUnitTranslation_z() + h)));
							iMiddleUnit.setCoordinateSystemID(systemID);
							if (list.size() > 1) {
								iMiddleUnit.setVisible(false);
							} else {
								iMiddleUnit.setVisible(true);
							}
							geometrys.add(iMiddleUnit);
						}
					}					
					// The printer sits on top of the whole stack, and the stack height is kept for
					// parts chosen later.
					mPrint.setTranslation(new Vector3d(0.0F, 0.0F, f_bank_h * h));
					
					iHeight = h;

			}
		});
	}

	@Override
	public void chooseBankNoFinisherFlag(String flag) {
		// Clears the bank flag, hides the LCT button and resets its choice, and dims an active
		// middle unit button and resets its choice. The inner choice is reset when the current
		// inner is flagged "1". The scene is then rebuilt on the rendering thread.
		flag_a3_bank = 0;

		if (btn_lct.getVisibility() == Button.VISIBLE) {
			btn_lct.setVisibility(Button.GONE);
			editor.putInt("lct_item", 0).commit();
		}
		if ((btn_mu.getVisibility() == Button.VISIBLE)
				&& (btn_mu.getAlpha() == 1.0f)) {
			btn_mu.setEnabled(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				btn_mu.setAlpha(0.6F);
			} else {
				btn_mu.getBackground().setAlpha(200);
			}
			editor.putInt("mu_item", 0).commit();
		}
		if (curInner != null && curInner.getInnerFlag().equals("1")) {
			editor.putInt("inner_item", 0).commit();
		}
		// 清掉 trash 模型
		final String bankFlag = flag;
		// Every part, including the LCT, is unloaded before the rebuild.
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// 其余的 geometry 全部卸载掉
				for (int i = 0; i < bankIGlist.size(); i++) {
					if (bankIGlist.get(i) != null) {
						geometrys.remove(bankIGlist.get(i));
						metaioSDK.unloadGeometry(bankIGlist.get(i));
					}
				}

				for (int i = 0; i < otherIGlist.size(); i++) {
					if (otherIGlist.get(i) != null) {
						geometrys.remove(otherIGlist.get(i));
						metaioSDK.unloadGeometry(otherIGlist.get(i));
					}
				}
				if (mTripod != null) {
					geometrys.remove(mTripod);
					metaioSDK.unloadGeometry(mTripod);
					mTripod = null;

				}
				if (mTag != null) {
					geometrys.remove(mTag);
					metaioSDK.unloadGeometry(mTag);
					mTag = null;
				}
				if (iAdf != null) {
					geometrys.remove(iAdf);
					metaioSDK.unloadGeometry(iAdf);
					iAdf = null;
				}
				if (iInner != null) {
					geometrys.remove(iInner);
					metaioSDK.unloadGeometry(iInner);
					iInner = null;
				}
				if (iMiddleUnit != null) {
					geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
					iMiddleUnit = null;
				}
				if (iLct != null) {
					geometrys.remove(iLct);
					metaioSDK.unloadGeometry(iLct);
					iLct = null;
				}

				bankIGlist.clear();
				otherIGlist.clear();

				int height = 0;
				PrinterModel pm = curPmlist.get(flag_mode);
				Tripod tp = getTripod(pm);

				int banklength = bankFlag.length();
				// The printer starts at 0. The tripod lift below is replaced by the final
				// placement at the end.
				mPrint.setTranslation(new Vector3d(0, 0, 0));
				if (tp != null && tp.getTripodisNeeded() == 1) {
					String tripodPath = mThis.getFilesDir().getPath() + "/" + tp.getTripodPath();
					if (tripodPath != null && !tripodPath.equals("")) {
						mTripod = metaioSDK.createGeometry(tripodPath);
					}
					if (mTripod != null) {

						mTripod.setScale(new Vector3d(scale_bank,
								scale_bank, scale_bank));

						mPrint.setTranslation(new Vector3d(0, 0,
								f_trip_h * tp.getTripodHeight()));
						mTripod.setRotation(rotation);
						mTripod.setCoordinateSystemID(systemID);
						mTripod.setVisible(true);
						geometrys.add(mTripod);
						height += tp.getTripodHeight();
					}
				}
				Log.e("koko", "banklength:" + banklength + " " + bankFlag + " "
						+ bmList.size());
				for (int i = 0; i < banklength; i++) {
					// Same digit-per-bank stacking as in chooseBankFlag.
					int bankIndex = Integer.parseInt(bankFlag.substring(i, i + 1));
					BankModel bm = bmList.get(bankIndex);
					String bankPath = mThis.getFilesDir().getPath()
							+ "/" + bm.getBankPath();

					if (bankPath != null && !bankPath.equals("")) {
						IGeometry mBank = metaioSDK.createGeometry(bankPath);
						if (mBank != null) {
							mBank.setScale(new Vector3d(scale_bank,
									scale_bank, scale_bank));
							mBank.setTranslation(new Vector3d(0, 0, f_bank_h * height));
							mBank.setRotation(rotation);
							mBank.setCoordinateSystemID(systemID);
							if (list.size() > 1)
								mBank.setVisible(false);
							else
								mBank.setVisible(true);

							height += bm.getBankHeight();
							bankIGlist.add(mBank);
							geometrys.add(mBank);
						}
					}
				}

				String tagPath = mThis.getFilesDir().getPath()
						+ "/" + pm.getModelTag();
				if (tagPath != null) {
					mTag = metaioSDK.createGeometryFromImage(new File(
							tagPath));
				}
				if (mTag != null) {
					mTag.setScale(scale_tag);
					mTag.setTranslation(new Vector3d(f_tag_w*pm.getTagTranslation_x(), 0, f_tag_h
							* (pm.getTagTranslation_z() + height)));
					mTag.setRotation(rotation);
					mTag.setCoordinateSystemID(systemID);
					if (sp.getBoolean("cubedisplay", true))
						mTag.setVisible(false);
					else if (list.size() > 1)
						mTag.setVisible(false);
					else
						mTag.setVisible(true);
					geometrys.add(mTag);
				}

				if (pm.getModelAdfList() != null && pm.getModelAdfList().size() > 0) {
					AdfModel curAdf = pm.getModelAdfList().get(
							sp.getInt("adf_item", 0));
					String adfPath = mThis.getFilesDir().getPath()
							+ "/" + curAdf.getAdfPath();
					if (adfPath != null) {
						iAdf = metaioSDK.createGeometryFromImage(new File(
								adfPath));
					}
					if (iAdf != null) {
						iAdf.setScale(scale_bank);
						iAdf.setTranslation(new Vector3d(f_bank_w*curAdf.getAdfTranslation_x(), f_bank_w*curAdf.getAdfTranslation_y(),
								f_bank_h * (curAdf.getAdfTranslation_z() + height)));
						iAdf.setRotation(new Rotation(
								(float) Math.PI * curAdf.getAdfRotation_x(),
								0f, 0f));
						iAdf.setCoordinateSystemID(systemID);
						if (list.size() > 1)
							iAdf.setVisible(false);
						else
							iAdf.setVisible(true);
						geometrys.add(iAdf);
					}
				}

				if (othersParameterList != null && othersParameterList.size() > 0) {
					Log.d("koko======55555", othersParameterList.size() + ",");
					for (OthersParameter others : othersParameterList) {
						String othersPath = mThis.getFilesDir().getPath()
								+ "/" + others.getOthersPath();
						if (othersPath != null) {
							IGeometry mOthers = metaioSDK
									.createGeometryFromImage(new File(
											othersPath));
							if (mOthers != null) {
								mOthers.setScale(scale_bank);
								mOthers.setTranslation(new Vector3d(f_bank_w*others.getOthersTranslation_x(), f_bank_w
										*others.getOthersTranslation_y(), f_bank_h
										* (others.getOthersTranslation_z() + height)));
								mOthers.setRotation(new Rotation((float) Math.PI * others.getOthersRotation_x(), 0f, 0f));
								mOthers.setCoordinateSystemID(systemID);
								if (list.size() > 1)
									mOthers.setVisible(false);
								else
									mOthers.setVisible(true);

								otherIGlist.add(mOthers);
								geometrys.add(mOthers);
							}
						}
					}
				}

				// An inner not flagged "1" is loaded again on the stack. Otherwise the model's
				// type-6 inner, taken at the index given by the last such entry's id, becomes
				// curInner. With no such inner, curInner is cleared and the print button is
				// enabled again.
				if (curInner != null && !curInner.getInnerFlag().equals("1")) {
					String innerPath = mThis.getFilesDir().getPath() + "/" + curInner.getInnerPath();
					if (innerPath != null) {
						iInner = metaioSDK.createGeometryFromImage(new File(
								innerPath));
					}
					if (iInner != null) {
						iInner.setScale(scale_bank);
						iInner.setTranslation(new Vector3d(f_bank_w*curInner.getInnerTranslation_x(), f_bank_w*curInner.getInnerTranslation_y(),
								f_bank_h * (curInner.getInnerTranslation_z() + height)));
						iInner.setRotation(new Rotation((float) Math.PI * curInner.getInnerRotation_x(), 0f, 0f));
						iInner.setCoordinateSystemID(systemID);
						if (list.size() > 1)
							iInner.setVisible(false);
						else
							iInner.setVisible(true);

						geometrys.add(iInner);
					}
				} else {
					boolean innerFlag = false;
					int innerFlagID = 0;
					if (pm.getModelInnerList() != null && pm.getModelInnerList().size() > 0) {
						for (InnerModel innerTmp : pm.getModelInnerList()) {
							if (innerTmp.getInnerType() == 6) {
								innerFlag = true;
								innerFlagID = innerTmp.getInnerId();
							}
						}

						if (innerFlag) {
							curInner = pm.getModelInnerList().get(innerFlagID);
							String innerPath = mThis.getFilesDir().getPath() + "/" + curInner.getInnerPath();
							if (innerPath != null) {
								iInner = metaioSDK
										.createGeometryFromImage(new File(
												innerPath));
							}
							if (iInner != null) {
								iInner.setScale(scale_bank);
								iInner.setTranslation(new Vector3d(f_bank_w*curInner.getInnerTranslation_x(), f_bank_w*curInner.getInnerTranslation_y(),
										f_bank_h * (curInner.getInnerTranslation_z() + height)));
								iInner.setRotation(new Rotation((float) Math.PI * curInner.getInnerRotation_x(), 0f, 0f));
								iInner.setCoordinateSystemID(systemID);
								if (list.size() > 1)
									iInner.setVisible(false);
								else
									iInner.setVisible(true);
								geometrys.add(iInner);
							}
						} else {
							curInner = null;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									btn_print.setEnabled(true);
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
										btn_print.setAlpha(1.0f);
									} else {
										btn_print.getBackground().setAlpha(255);
									}
								}
							});
						}
					} else {
						curInner = null;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_print.setEnabled(true);
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
									btn_print.setAlpha(1.0f);
								} else {
									btn_print.getBackground().setAlpha(255);
								}
							}
						});
					}
				}

				mPrint.setTranslation(new Vector3d(0, 0, f_bank_h * height));

				// 存储 Bank 的高度
				iHeight = height;

			}
		});

	}

	/**
	 * 选择了盖子的画面
	 */
	@Override
	public void chooseNoBank() {
		// Same teardown and resets as chooseBankNoFinisherFlag, with no banks. The printer keeps
		// the tripod lift as its final position.
		flag_a3_bank=0;
		
		if(btn_lct.getVisibility()==View.VISIBLE){
			btn_lct.setVisibility(View.GONE);
			editor.putInt("lct_item", 0).commit();
		}
		if(btn_mu.getVisibility()==View.VISIBLE){
			if(btn_mu.getAlpha()==1){
				btn_mu.setEnabled(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  	
					btn_mu.setAlpha((float)0.6);  	
				} else {  	
					btn_mu.getBackground().setAlpha(200);   	
				}  
				editor.putInt("mu_item", 0).commit();
			}
		}
		if(curInner!=null){	
			if(curInner.getInnerFlag().equals("1")){
				editor.putInt("inner_item", 0).commit();
			}
		}
		
		mSurfaceView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				//清除原来的叠加物体
				for(int i=0;i<bankIGlist.size();i++){
					if(bankIGlist.get(i) != null){
						geometrys.remove(bankIGlist.get(i));
						metaioSDK.unloadGeometry(bankIGlist.get(i));   					
					}
				}
				for(int i=0;i<otherIGlist.size();i++){
					if(otherIGlist.get(i) != null){
						geometrys.remove(otherIGlist.get(i));
						metaioSDK.unloadGeometry(otherIGlist.get(i));   					
					}
				}
				
				if(mTripod != null) {
					geometrys.remove(mTripod);
					metaioSDK.unloadGeometry(mTripod);
					mTripod = null;
					
				}	
				if(mTag != null) {
					geometrys.remove(mTag);
		    		metaioSDK.unloadGeometry(mTag);
		    		mTag = null;
		    	}		    	
		    	if(iAdf != null){
		    		geometrys.remove(iAdf);
		    		metaioSDK.unloadGeometry(iAdf);   
		    		iAdf = null;
		    	}		    	
		    	if(iInner != null){
		    		geometrys.remove(iInner);
		    		metaioSDK.unloadGeometry(iInner);
		    		iInner = null;
		    	}	
		    	if(iMiddleUnit != null){
		    		geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
		    		iMiddleUnit=null;
		    	}
    	    	if(iLct != null){
    	    		geometrys.remove(iLct);
    				metaioSDK.unloadGeometry(iLct);
    				iLct = null;
    	    	}          

			    
    	    	bankIGlist.clear();//引用归零
    	    	otherIGlist.clear();

				// Only the tripod adds to the height here.
				PrinterModel pm = curPmlist.get(flag_mode);	   
				Tripod tp = getTripod(pm);

				int height=0;

				
				mPrint.setTranslation(new Vector3d(0,0,0));//先让主机能够定位在原点，有下一步判断是否有三角架
				if(tp != null){			
					if(tp.getTripodisNeeded() == 1){ 
						String tripodPath = mThis.getFilesDir().getPath() + "/" + tp.getTripodPath();
						if(tripodPath != null && !tripodPath.equals("")) {
							mTripod = metaioSDK.createGeometry(tripodPath);
						} 
						
						if(mTripod != null){		
							mTripod.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));							
							mPrint.setTranslation(new Vector3d(0,0,f_trip_h*tp.getTripodHeight()));//有三角架,修正打印机位置
							mTripod.setRotation(rotation);
							mTripod.setCoordinateSystemID(systemID);
							mTripod.setVisible(true);			
							geometrys.add(mTripod);
							height=height+tp.getTripodHeight();
						}					
					}
				}
				
				String tagPath = mThis.getFilesDir().getPath()+ "/" + pm.getModelTag();
				if(tagPath != null) {
					mTag = metaioSDK.createGeometryFromImage( new File(tagPath));
				}


				
				if(mTag != null){	  				
					mTag.setScale(scale_tag);
					mTag.setTranslation(new Vector3d(f_tag_w*pm.getTagTranslation_x(),0,f_tag_h*(pm.getTagTranslation_z()+height)));
					mTag.setRotation(rotation);
					
					mTag.setCoordinateSystemID(systemID);				
			
					if(sp.getBoolean("cubedisplay", true)) {
						mTag.setVisible(false);
					}else {
						if (list.size() > 1) {//大于1，说明是多个出口
							mTag.setVisible(false);
						} else {
							mTag.setVisible(true);
						}
					}
					geometrys.add(mTag);	    
				}
				
				if(pm.getModelAdfList() != null &&pm.getModelAdfList().size()>0){
					
					AdfModel firstAdf =  pm.getModelAdfList().get(sp.getInt("adf_item", 0));
						 
					String adfPath = mThis.getFilesDir().getPath() + "/" + firstAdf.getAdfPath();
					if(adfPath != null) {
						iAdf = metaioSDK.createGeometryFromImage(new File(adfPath));  
					}
					if(iAdf != null){	   		
			    		iAdf.setScale(scale_bank);
			    		iAdf.setTranslation(new Vector3d(f_bank_w*firstAdf.getAdfTranslation_x(),f_bank_w*firstAdf.getAdfTranslation_y(),f_bank_h*(firstAdf.getAdfTranslation_z()+height)));
			    		iAdf.setRotation(new Rotation((float) Math.PI*firstAdf.getAdfRotation_x(), 0f, 0f));
			    		iAdf.setCoordinateSystemID(systemID);	
			    		if (list.size() > 1) {
							iAdf.setVisible(false);
						} else {
							iAdf.setVisible(true);   
						} 
			    		   		
			    		geometrys.add(iAdf);
				    }
				}
							    	
				if(othersParameterList != null&&othersParameterList.size()>0){
					Log.d("koko======55555", othersParameterList.size()+",");
					for(OthersParameter mOther : othersParameterList){
						String otherPath = mThis.getFilesDir().getPath() + "/" + mOther.getOthersPath();
						if(otherPath != null) {
							IGeometry iOther = metaioSDK.createGeometryFromImage(new File(otherPath));
							
							if(iOther != null) {
								iOther.setScale(scale_bank);
								iOther.setTranslation(new Vector3d(f_bank_w*mOther.getOthersTranslation_x(),f_bank_w*mOther.getOthersTranslation_y(),f_bank_h*(mOther.getOthersTranslation_z()+height)));
								iOther.setRotation(new Rotation((float) Math.PI*mOther.getOthersRotation_x(), 0f, 0f));
								iOther.setCoordinateSystemID(systemID);	
								if (list.size() > 1) {
									iOther.setVisible(false);
								} else {
									iOther.setVisible(true);
								}
								otherIGlist.add(iOther);	
								geometrys.add(iOther);
							}					 				    		
				    
						}
					}
				}	
				
				if(curInner != null && !curInner.getInnerFlag().equals("1")){
				    	String bankPath = mThis.getFilesDir().getPath() + "/" + curInner.getInnerPath();
						if(bankPath != null) {
							iInner = metaioSDK.createGeometryFromImage(new File(bankPath));
						}
						if(iInner != null){	  			    	    					
				    		iInner.setScale(scale_bank);
				    		iInner.setTranslation(new Vector3d(f_bank_w*curInner.getInnerTranslation_x(), f_bank_w*curInner.getInnerTranslation_y(),f_bank_h*(curInner.getInnerTranslation_z()+height)));		    		
				    		iInner.setRotation(new Rotation((float) Math.PI*curInner.getInnerRotation_x(), 0f, 0f));
				    		iInner.setCoordinateSystemID(systemID);	 
				    		if (list.size() > 1) {
								iInner.setVisible(false);
							} else {
								iInner.setVisible(true);    
							} 
				    		geometrys.add(iInner);
						}							
				}else{
					boolean flag=false;
					int innerId=0;
					if(pm.getModelInnerList() != null &&pm.getModelInnerList().size()>0){
						for(InnerModel model:pm.getModelInnerList()){
				    		if(model.getInnerType()==6){
				    			flag=true;
				    			innerId=model.getInnerId();
				    		}
						}
						if(flag){
							curInner=pm.getModelInnerList().get(innerId);
							String bankPath = mThis.getFilesDir().getPath() + "/" + curInner.getInnerPath();
							if(bankPath != null) {
								iInner = metaioSDK.createGeometryFromImage(new File(bankPath));
							}
							if(iInner != null){	  			    	    					
					    		iInner.setScale(scale_bank);			    		
					    		iInner.setTranslation(new Vector3d(f_bank_w*curInner.getInnerTranslation_x(), f_bank_w*curInner.getInnerTranslation_y(),f_bank_h*(curInner.getInnerTranslation_z()+height)));		    		
					    		iInner.setRotation(new Rotation((float) Math.PI*curInner.getInnerRotation_x(), 0f, 0f));
					    		iInner.setCoordinateSystemID(systemID);	
					    		if (list.size() > 1) {
									iInner.setVisible(false);
								} else {
									iInner.setVisible(true);
								} 
					    		geometrys.add(iInner);
							}	
						}
						else{//启用打印按钮
							curInner=null;
							
							runOnUiThread(new Runnable() {					
								@Override
								public void run() {
									btn_print.setEnabled(true);
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						                btn_print.setAlpha(1);    
									} else {  
										btn_print.getBackground().setAlpha(255);  	
									} 
								}
							});						
						}		
					}else{//启用打印按钮
						curInner=null;
						
						runOnUiThread(new Runnable() {					
							@Override
							public void run() {
								btn_print.setEnabled(true);
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					                btn_print.setAlpha(1);    
								} else {  
									btn_print.getBackground().setAlpha(255);  	
								} 
							}
						});						
					}		
				}	
	    		
				iHeight=height;
							
			}
		});		
	}

	public void setBankChangeMarker(String flag,PrinterModel pm)
	{
		// Repositions the parts already loaded after a marker switch, loading nothing. The i-th
		// digit of flag pairs with the i-th loaded bank, so flag must be the one those banks were
		// built from. The printer ends on top of the stack.
		int height=0;
		int length=flag.length();
		
		Tripod tp = getTripod(pm);

		// The tripod counts only when the model has one and its geometry is loaded.
		if(tp != null&&mTripod!=null){
			mTripod.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));		
			mTripod.setCoordinateSystemID(systemID);
			mTripod.setVisible(true);
			height=height+tp.getTripodHeight();
		}   
		Log.e("jj","banklength:"+length+" "+flag+" "+bmList.size());
    	for(int i=0;i<length;i++){
    		int bankIndex = Integer.parseInt(flag.substring(i,i+1));
    		BankModel bank=bmList.get(bankIndex);
 		
    		IGeometry mBank = bankIGlist.get(i);//一个个取出来，加上高度
    		if(mBank != null){
    			mBank.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));    			
    			mBank.setTranslation(new Vector3d(0,0,f_bank_h*height));
    			mBank.setCoordinateSystemID(systemID);
    			mBank.setVisible(true);
    			height=height+bank.getBankHeight();//每次累计				
    		}	    		
			
    	}
    	if(mTag != null){	   		
    		mTag.setScale(scale_tag);
    	    mTag.setTranslation(new Vector3d(f_tag_w*pm.getTagTranslation_x(),0,f_tag_h*(pm.getTagTranslation_z()+height)));
    	    mTag.setCoordinateSystemID(systemID); 				    	    				    	 
    	    
    	    if(sp.getBoolean("cubedisplay", true)) {
				mTag.setVisible(false);
			}else {
				if (list.size() > 1) {//大于1，说明是多个出口
					mTag.setVisible(false);
				} else {
					mTag.setVisible(true);
				}
			}			
    	}
    	
    	if(iAdf != null){	   		
    		AdfModel firstAdf =  pm.getModelAdfList().get(sp.getInt("adf_item", 0));
    		iAdf.setScale(scale_bank);
    		iAdf.setTranslation(new Vector3d(f_bank_w*firstAdf.getAdfTranslation_x(),f_bank_w*firstAdf.getAdfTranslation_y(),f_bank_h*(firstAdf.getAdfTranslation_z()+height)));	    		    
    		iAdf.setCoordinateSystemID(systemID);	
       	}
	    	    	
    	if(otherIGlist != null&&otherIGlist.size()>0) {
    		// otherIGlist is walked by othersParameterList's indices, so both must stay in the same
    		// order; an entry whose image did not load has no geometry.
    		for(int i=0;i<othersParameterList.size() && i<otherIGlist.size();i++){
    			OthersParameter firstOther = othersParameterList.get(i);
    			IGeometry iOther = otherIGlist.get(i);
    			iOther.setScale(scale_bank);
    			iOther.setTranslation(new Vector3d(f_bank_w*firstOther.getOthersTranslation_x(),f_bank_w*firstOther.getOthersTranslation_y(),f_bank_h*(firstOther.getOthersTranslation_z()+height)));
    			iOther.setCoordinateSystemID(systemID);	  			    		 				    		   
    		}
		}	 
    	
    	if(iInner!= null&&curInner!=null){
    		if(curInner.getInnerFlag().equals("1")){
    			iInner.setScale(scale_bank);
	    		iInner.setTranslation(new Vector3d(f_bank_w*curInner.getInnerTranslation_x(), f_bank_w*curInner.getInnerTranslation_y(),f_bank_h*(0)));
	    		iInner.setCoordinateSystemID(systemID);
    		}else{
    			iInner.setScale(scale_bank);			    		
	    		iInner.setTranslation(new Vector3d(f_bank_w*curInner.getInnerTranslation_x(), f_bank_w*curInner.getInnerTranslation_y(),f_bank_h*(curInner.getInnerTranslation_z()+height)));		    		
	    		iInner.setCoordinateSystemID(systemID);
    		}
    	}	    		
    	
    	if(iMiddleUnit != null){	   		
    		MiddleUnitModel modelMiddleUnit =  pm.getModelMiddleUnitList().get(sp.getInt("mu_item", 0));
    		iMiddleUnit.setScale(scale_bank);
    		iMiddleUnit.setTranslation(new Vector3d(f_bank_w*modelMiddleUnit.getMiddleUnitTranslation_x(),f_bank_w*modelMiddleUnit.getMiddleUnitTranslation_y(),f_bank_h*(modelMiddleUnit.getMiddleUnitTranslation_z()+height)));	    		    
    		iMiddleUnit.setCoordinateSystemID(systemID);	
       	}
		mPrint.setTranslation(new Vector3d(0,0,f_bank_h*height));
		
		iHeight=height;
	}

    @Override
    public void setDownloadPath(String path) {
    	// Download result from a dialog: empty means failure, "neterror" means a network error,
    	// and anything else is the printer path handed to message 19.
    	if(TextUtils.isEmpty(path)){
    		RicohToast(mThis, R.string.qr_tip_msg_downfail, Gravity.BOTTOM);
    	}else{
    		if(path.equals("neterror")){
	    		RicohToast(mThis, R.string.network_error, Gravity.BOTTOM);
    		}else{    			
	    		Message msg = mHandler.obtainMessage(19);
				Bundle b = new Bundle();
				b.putString("printerPath", path);		
				msg.setData(b);
				mHandler.sendMessage(msg);     		
    		}
    	}
	}	

	@Override
	public void deleteChoosePrinter(int modelId) {
		// Deletes the folder holding the model's image file and the model's database row, then
		// rebuilds the lists.
		DbOperate db = new DbOperate();		
		String path=db.getModelImagePath(mThis,modelId);
		File file = new File(Utils.getDataFilePath(mThis, path));     
        File parentfile  = file.getParentFile();		
		
		Utils.deleteFiles(parentfile);
		db.deleteModel(mThis,modelId);
		
		showNowModel();		
	}

	private void showNowModel(){

		// Reloads all printers and filters them for the region again. Once the surface exists, it
		// selects the current model id again, or the first model when that id is gone.
		initPrinterData();
			
		locationPrinter(ctIndex);
		
		if(mSurfaceView != null){	
			flag_mode=0;
			for(int i=0;i<curPmlist.size();i++){
				PrinterModel pm1 = curPmlist.get(i);	    			
	    		 if(pm1.getModelId() == model_curId){
	    			 flag_mode=i;   
	    		 }
			}
			modeChanged(flag_mode);					
		}
	}

	private void setCubeScale(){
		// The cube axes take length, height and width in that order, each as scale_cube times the
		// value divided by 50; with scale_cube 2.41, a length of 25 gives 1.205.
		mCube.setScale( new Vector3d(scale_cube*cl/50, scale_cube*ch/50, scale_cube*cw/50)); 
	}

	@Override
	public void chooseAdf(final AdfModel mAdf) {
		// Swaps the ADF on the rendering thread and places the new one at the stored stack height.
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// remove old adf
				if (iAdf != null) {
					geometrys.remove(iAdf);
					metaioSDK.unloadGeometry(iAdf);
				}
				String adfPath = mThis.getFilesDir().getPath() + "/"
						+ mAdf.getAdfPath();
				if (adfPath != null) {
					iAdf = metaioSDK.createGeometryFromImage(new File(adfPath));
				}
				if (iAdf != null) {
					iAdf.setScale(scale_bank);
					iAdf.setTranslation(new Vector3d(f_bank_w
							* mAdf.getAdfTranslation_x(), f_bank_w
							* mAdf.getAdfTranslation_y(), f_bank_h
							* (mAdf.getAdfTranslation_z() + iHeight)));
					iAdf.setRotation(new Rotation((float) Math.PI
							* mAdf.getAdfRotation_x(), 0, 0));
					iAdf.setCoordinateSystemID(systemID);
					if (list.size() > 1) {
						iAdf.setVisible(false);
					} else {
						iAdf.setVisible(true);
					}
					geometrys.add(iAdf);
				}
			}
		});
	}

	@Override
	public void chooseOthers(final List<OthersParameter> mOthers) {
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Animations are reset because the animated part may be replaced.
				initModelAnim();
				for (int i = 0; i < otherIGlist.size(); i++) {
					if (otherIGlist.get(i) != null) {
						geometrys.remove(otherIGlist.get(i));
						metaioSDK.unloadGeometry(otherIGlist.get(i));
					}
				}
				otherIGlist.clear();

				OthersParameter other;

				// The option's first parameter is used while its flag is 0; otherwise the second
				// is used.
				if (mOthers.get(0).getFlag() == 0) {
					other = mOthers.get(0);
				} else {
					other = mOthers.get(1);
				}

				// The entry is swapped in place of any with the same option id, and it is kept
				// only when its path is non-empty; an empty list takes the entry too.
				if (othersParameterList != null) {
					for (int i = 0; i < othersParameterList.size(); i++) {
						if (othersParameterList.get(i).getOthersOptionId() == other
								.getOthersOptionId()) {
							othersParameterList.remove(i);
						}
					}
					if (other.getOthersPath() != null
							&& !other.getOthersPath().equals("")) {
						othersParameterList.add(other);
					}

					for (int i = 0; i < othersParameterList.size(); i++) {
						if (othersParameterList.get(i).getOthersType() == 0) {
							local_cover = i;
						}
					}
				}

				// All other parts are rebuilt from the updated list at the stored stack height.
				for (OthersParameter mOther : othersParameterList) {
					String otherPath = mThis.getFilesDir().getPath() + "/"
							+ mOther.getOthersPath();
					if (otherPath != null) {
						IGeometry iOther = metaioSDK
								.createGeometryFromImage(new File(otherPath));
						if (iOther != null) {
							iOther.setScale(scale_bank);
							iOther.setTranslation(new Vector3d(f_bank_w
									* mOther.getOthersTranslation_x(), f_bank_w
									* mOther.getOthersTranslation_y(), f_bank_h
									* (mOther.getOthersTranslation_z() + iHeight)));
							iOther.setRotation(new Rotation((float) Math.PI
									* mOther.getOthersRotation_x(), 0, 0));
							iOther.setCoordinateSystemID(systemID);
							if (list.size() > 1) {
								iOther.setVisible(false);
							} else {
								iOther.setVisible(true);
							}
							otherIGlist.add(iOther);
							geometrys.add(iOther);
						}
					}
				}
			}
		});
	}

	@Override
	public void chooseInner(final InnerModel mInner) {
		// Keeps the chosen inner, and disables and dims printing while an inner is set. The middle
		// unit button is enabled only for flag 1.
		this.curInner = mInner;
		flag_a3_inner = Integer.parseInt(mInner.getInnerFlag());
		btn_print.setEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			btn_print.setAlpha(0.6f);
		} else {
			btn_print.getBackground().setAlpha(200);
		}

		if (flag_a3_inner == 0) {
			if (btn_mu.getAlpha() != 0.6f) {
				btn_mu.setEnabled(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					btn_mu.setAlpha(0.6f);
				} else {
					btn_mu.getBackground().setAlpha(200);
				}
			}
		} else {
			btn_mu.setEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				btn_mu.setAlpha(1f);
			} else {
				btn_mu.getBackground().setAlpha(255);
			}
		}

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// On the rendering thread, the ADF, other parts, inner and middle unit are
				// unloaded and rebuilt: the ADF and others from their saved choices, then the new
				// inner. A flag-1 inner stays at z 0 and brings the saved middle unit on the
				// stack; any other inner rides on the stack.
				int flag = Integer.parseInt(mInner.getInnerFlag());
				if (iAdf != null) {
					geometrys.remove(iAdf);
					metaioSDK.unloadGeometry(iAdf);
				}
				for (int i = 0; i < otherIGlist.size(); i++) {
					if (otherIGlist.get(i) != null) {
						geometrys.remove(otherIGlist.get(i));
						metaioSDK.unloadGeometry(otherIGlist.get(i));
					}
				}
				if (iInner != null) {
					geometrys.remove(iInner);
					metaioSDK.unloadGeometry(iInner);
				}
				if (iMiddleUnit != null) {
					geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
					iMiddleUnit = null;
				}

				otherIGlist.clear();

				PrinterModel pm = curPmlist.get(flag_mode);
				if (pm.getModelAdfList() != null
						&& pm.getModelAdfList().size() > 0) {
					AdfModel firstAdf = pm.getModelAdfList().get(
							sp.getInt("adf_item", 0));
					String adfPath = mThis.getFilesDir().getPath() + "/"
							+ firstAdf.getAdfPath();
					if (adfPath != null) {
						iAdf = metaioSDK
								.createGeometryFromImage(new File(adfPath));
					}
					if (iAdf != null) {
						iAdf.setScale(scale_bank);
						iAdf.setTranslation(new Vector3d(f_bank_w
								* firstAdf.getAdfTranslation_x(), f_bank_w
								* firstAdf.getAdfTranslation_y(), f_bank_h
								* (firstAdf.getAdfTranslation_z() + iHeight)));
						iAdf.setRotation(new Rotation((float) Math.PI
								* firstAdf.getAdfRotation_x(), 0, 0));
						iAdf.setCoordinateSystemID(systemID);
						if (list.size() > 1) {
							iAdf.setVisible(false);
						} else {
							iAdf.setVisible(true);
						}
						geometrys.add(iAdf);
					}
				}
				if (othersParameterList != null
						&& othersParameterList.size() > 0) {
					Log.d("koko======55555", othersParameterList.size() + ",");
					for (OthersParameter mOther : othersParameterList) {
						String otherPath = mThis.getFilesDir().getPath() + "/"
								+ mOther.getOthersPath();
						if (otherPath != null) {
							IGeometry iOther = metaioSDK
									.createGeometryFromImage(new File(otherPath));
							if (iOther != null) {
								iOther.setScale(scale_bank);
								iOther.setTranslation(new Vector3d(f_bank_w
										* mOther.getOthersTranslation_x(),
										f_bank_w * mOther.getOthersTranslation_y(),
										f_bank_h
												* (mOther
														.getOthersTranslation_z() + iHeight)));
								iOther.setRotation(new Rotation((float) Math.PI
										* mOther.getOthersRotation_x(), 0, 0));
								iOther.setCoordinateSystemID(systemID);
								if (list.size() > 1) {
									iOther.setVisible(false);
								} else {
									iOther.setVisible(true);
								}
								otherIGlist.add(iOther);
								geometrys.add(iOther);
							}
						}
					}
				}
				String innerPath = mThis.getFilesDir().getPath() + "/"
						+ mInner.getInnerPath();
				if (innerPath != null) {
					iInner = metaioSDK.createGeometryFromImage(new File(
							innerPath));
				}

				if (flag == 1) {
					if (iInner != null) {
						iInner.setScale(scale_bank);
						iInner.setTranslation(new Vector3d(f_bank_w
								* mInner.getInnerTranslation_x(), f_bank_w
								* mInner.getInnerTranslation_y(), 0));
						iInner.setRotation(new Rotation((float) Math.PI
								* mInner.getInnerRotation_x(), 0, 0));
						iInner.setCoordinateSystemID(systemID);
						if (list.size() > 1) {
							iInner.setVisible(false);
						} else {
							iInner.setVisible(true);
						}
						geometrys.add(iInner);
					}

					if (curPmlist.get(flag_mode).getModelMiddleUnitList() != null
							&& curPmlist.get(flag_mode)
									.getModelMiddleUnitList().size() > 0) {
						MiddleUnitModel firstMiddleUnit = curPmlist
								.get(flag_mode).getModelMiddleUnitList()
								.get(sp.getInt("mu_item", 0));
						editor.putInt("mu_item",
								sp.getInt("mu_item", 0)).commit();
						String muPath = mThis.getFilesDir().getPath() + "/"
								+ firstMiddleUnit.getMiddleUnitPath();
						if (muPath != null) {
							iMiddleUnit = metaioSDK
									.createGeometryFromImage(new File(muPath));
						}
						if (iMiddleUnit != null) {
							iMiddleUnit.setScale(scale_bank);
							iMiddleUnit.setTranslation(new Vector3d(f_bank_w
									* firstMiddleUnit
											.getMiddleUnitTranslation_x(),
									f_bank_w
											* firstMiddleUnit
													.getMiddleUnitTranslation_y(),
									f_bank_h
											* (firstMiddleUnit
													.getMiddleUnitTranslation_z() + iHeight)));
							iMiddleUnit.setRotation(new Rotation((float) Math.PI
									* firstMiddleUnit
											.getMiddleUnitRotation_x(), 0, 0));
							iMiddleUnit.setCoordinateSystemID(systemID);
							if (list.size() > 1) {
								iMiddleUnit.setVisible(false);
							} else {
								iMiddleUnit.setVisible(true);
							}
							geometrys.add(iMiddleUnit);
						}
					}
				} else {
					if (iInner != null) {
						iInner.setScale(scale_bank);
						iInner.setTranslation(new Vector3d(f_bank_w
								* mInner.getInnerTranslation_x(), f_bank_w
								* mInner.getInnerTranslation_y(), f_bank_h
								* (mInner.getInnerTranslation_z() + iHeight)));
						iInner.setRotation(new Rotation((float) Math.PI
								* mInner.getInnerRotation_x(), 0, 0));
						iInner.setCoordinateSystemID(systemID);
						if (list.size() > 1) {
							iInner.setVisible(false);
						} else {
							iInner.setVisible(true);
						}
						geometrys.add(iInner);
					}
				}

			}
		});

	}

	@Override
	public void chooseNoInner() {
		// Clears the inner, and dims the middle unit button and resets its choice if the button
		// was active. Printing is enabled again, and the inner and middle unit geometries are
		// unloaded.
		flag_a3_inner = 0;
		if (btn_mu.getAlpha() != 0.6f) {
			btn_mu.setEnabled(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				btn_mu.setAlpha(0.6f);
			} else {
				btn_mu.getBackground().setAlpha(200);
			}
			editor.putInt("mu_item", 0).commit();
		}
		this.curInner = null;
		btn_print.setEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			btn_print.setAlpha(1f);
		} else {
			btn_print.getBackground().setAlpha(255);
		}

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (iInner != null) {
					geometrys.remove(iInner);
					metaioSDK.unloadGeometry(iInner);
					iInner = null;
				}
				if (iMiddleUnit != null) {
					geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
					iMiddleUnit = null;

				}
			}
		});
	}

	@Override
	public void chooseMiddleUnit(final MiddleUnitModel mMiddelUnit) {
		// Swaps the middle unit on the rendering thread, lifted by the stored stack height.
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (iMiddleUnit != null) {
					geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
				}
				String muPath = mThis.getFilesDir().getPath() + "/"
						+ mMiddelUnit.getMiddleUnitPath();
				if (muPath != null) {
					iMiddleUnit = metaioSDK.createGeometryFromImage(new File(
							muPath));
				}
				if (iMiddleUnit != null) {
					iMiddleUnit.setScale(scale_bank);
					iMiddleUnit.setTranslation(new Vector3d(f_bank_w
							* mMiddelUnit.getMiddleUnitTranslation_x(), f_bank_w
							* mMiddelUnit.getMiddleUnitTranslation_y(), f_bank_h
							* (mMiddelUnit.getMiddleUnitTranslation_z() + iHeight)));
					iMiddleUnit.setRotation(new Rotation((float) Math.PI
							* mMiddelUnit.getMiddleUnitRotation_x(), 0, 0));
					iMiddleUnit.setCoordinateSystemID(systemID);
					if (list.size() > 1) {
						iMiddleUnit.setVisible(false);
					} else {
						iMiddleUnit.setVisible(true);
					}
					geometrys.add(iMiddleUnit);
				}
			}
		});
	}

	@Override
	public void chooseLct(final LctModel mLct) {
		// Swaps the LCT on the rendering thread. It uses only its x offset and stays on the
		// ground.
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (iLct != null) {
					geometrys.remove(iLct);
					metaioSDK.unloadGeometry(iLct);
				}
				String lctPath = mThis.getFilesDir().getPath() + "/"
						+ mLct.getLctPath();
				if (lctPath != null) {
					iLct = metaioSDK.createGeometryFromImage(new File(lctPath));
				}
				if (iLct != null) {
					iLct.setScale(scale_bank);
					iLct.setTranslation(new Vector3d(f_bank_w
							* mLct.getLctTranslation_x(), 0, 0));
					iLct.setRotation(new Rotation((float) Math.PI
							* mLct.getLctRotation_x(), 0, 0));
					iLct.setCoordinateSystemID(systemID);
					if (list.size() > 1) {
						iLct.setVisible(false);
					} else {
						iLct.setVisible(true);
					}
					geometrys.add(iLct);
				}
			}
		});
	}

	/**
	 * The geometry is unloaded and iLct cleared, so the next chooseLct does not unload it again.
	 */
	@Override
	public void chooseNoLct() {
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (iLct != null) {
					geometrys.remove(iLct);
					metaioSDK.unloadGeometry(iLct);
					iLct = null;
				}
			}
		});
	}

	private String getLocalCountry() {
		return Locale.getDefault().getCountry();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A push intent that arrives while the activity runs shows its notice the same way
		// onCreate does.
		super.onNewIntent(intent);

		String title = intent.getStringExtra("title");
		String text = intent.getStringExtra("text");
		final String url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title)) {
			showDialog(title, text, url);
		}
	}

    public void showDialog(String title, String content, final String url)
    {
        // Only one notice shows at a time; a second one that arrives while one is showing is
        // dropped.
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
        // The link button opens the url in a viewer app.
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
        // Listens only for pushRecAction broadcasts.
        pushRec = new PushRec();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(pushRecAction);
        this.registerReceiver(pushRec, intentFilter);
    }

    public void unregisterReceiver()
    {
        // Does nothing when the receiver was never made.
        if(pushRec != null)
        {
            unregisterReceiver(pushRec);
        }
    }

    private void showCardMessage() {

        // Asks the in-app message manager for a card, labelled with the region state for the
        // device's country. Closing the card needs no action.
        InAppMessageManager.getInstance(A4Model.this).showCardMessage(
                A4Model.this, Utils.getRegionState(this, getLocalCountry()),
                new IUmengInAppMsgCloseCallback() {
                    @Override
                    public void onColse() {
                    }
                });
    }

    /**
     * Downloads a printer package from params[0] into remy_mf.zip in the app files folder, with
     * 10-second timeouts. It reports progress to the scan view and unzips into the A4 folder, and
     * keeps params[1] as the name. The result is true only for HTTP 200 with no exception.
     */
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
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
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
                        // Progress is the fraction received so far; for example, 1 MB of 4 MB
                        // paints 0.25.
                        rview.paint((float)ab / contentlength);
                    }
                    os.close();
                    is.close();
                    String folderPath = mThis.getFilesDir().getPath()+"/"+"A4";
                    // The path the unzip returns becomes the printer path for message 19.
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
            // Success hides the scan view and hands the path to message 19. Failure shows a toast
            // and restarts the scan after 1.5 s through message 18.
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
                Message msg =mHandler.obtainMessage(Utils.HANDLE_DOWNLOAD_18);
                mHandler.sendMessageDelayed(msg, 1500);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled download frees the back handling again.
            isDown = false;
            super.onCancelled();
        }
    }

    /**
     * Settings dialog. Its labels are stored in activity fields, so updateConfigToViewShow can
     * relabel them.
     */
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
            // Outside taps do not close it, so it closes through its own buttons or the back key.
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

            // Region opens the region popup in place of this dialog.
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
            // Checked stores cubedisplay as true, which hides the cube and tag; unchecked shows
            // them.
            set_cubedisplay_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    beChecked = isChecked;
                    editor.putBoolean("cubedisplay", beChecked).commit();
                    setCubeShow(!beChecked);
                    setTagShow(!beChecked);
                }
            });
            // Printer management also replaces this dialog.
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

	/**
	 * Callbacks from the SDK. View work in them is posted with runOnUiThread.
	 */
	final class MetaioSDKCallbackHandler extends IMetaioSDKCallback
	{
		@Override
		public void onSDKReady() 
		{
			// show GUI
			MetaioDebug.log("The SDK is ready");
			A4Model.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Binds all view fields and listeners once the SDK is ready; until then those
					// fields are null. Every option button starts visible, and modeChanged hides
					// the ones the model lacks.
					mGUIView.setVisibility(View.VISIBLE);

					a4model_frame=(FrameLayout)findViewById(R.id.a4model_frame);
					layout=(LinearLayout)findViewById(R.id.content);
					layout.setOnClickListener(clicked);
					a4modellayout = (RelativeLayout) findViewById(R.id.a4modellayout);
					a4modellayout.setVisibility(View.VISIBLE);
					mainlayout= (RelativeLayout) findViewById(R.id.mainlayout);
					mainlayout.setVisibility(View.VISIBLE);
					alpha_ry = (RelativeLayout) findViewById(R.id.alpha_ry);
					animatelayout = (LinearLayout) findViewById(R.id.animatelayout);
					mode_selected = (TextView) findViewById(R.id.mode_selected);
					mode_list = (ListView) findViewById(R.id.mode_list);
					mode_selected.setOnClickListener(clicked);
					mdAdapter = new ModeAdapter(A4Model.this);
					recommend_layout = (LinearLayout) findViewById(R.id.recommend_layout);
					recommend = (TextView) findViewById(R.id.recommend);
					recommend_model_name = (TextView) findViewById(R.id.recommend_model_name);
					recommend_model_c = (ImageView) findViewById(R.id.recommend_model_c);
					recommend_model_f = (ImageView) findViewById(R.id.recommend_model_f);
					recommend_model_s = (ImageView) findViewById(R.id.recommend_model_s);
					recommend_model_p = (ImageView) findViewById(R.id.recommend_model_p);
					recommend_model_go = (Button) findViewById(R.id.recommend_model_go);
					recommend_mode_pic = (ImageView) findViewById(R.id.recommend_mode_pic);
					recommend_model_go.setOnClickListener(clicked);
					ar_share = (Button) findViewById(R.id.ar_share);
					ar_share.setOnClickListener(clicked);

					right_controller= (LinearLayout) findViewById(R.id.right_controller);
					right_controller.setVisibility(View.VISIBLE);
					currentlayout= (RelativeLayout) findViewById(R.id.currentlayout);
					currentlayout.setOnClickListener(null);
					will_gone  =(LinearLayout) findViewById(R.id.will_gone);
					bar_operate  =(LinearLayout) findViewById(R.id.bar_operate);
					bar_operate.setOnClickListener(clicked);
					bar_operate_out  =(LinearLayout) findViewById(R.id.bar_operate_out);
					mScrollView = (ScrollView) findViewById(R.id.options);

					bar_operate_out.setOnClickListener(clicked);
					huis= (TextView) findViewById(R.id.huis);
					cur_model_name= (TextView) findViewById(R.id.cur_model_name);

					funCopy= (TextView) findViewById(R.id.funCopy);
					funPrint= (TextView) findViewById(R.id.funPrint);
					funScan= (TextView) findViewById(R.id.funScan);
					funFax= (TextView) findViewById(R.id.funFax);

					cur_mode_pic = (ImageView) findViewById(R.id.cur_mode_pic);//当前选择位置的缩略图
					cube_controller= (LinearLayout) findViewById(R.id.cube_controller);
					takemarker= (Button) findViewById(R.id.takemarker);//拍摄标题
					btn_takepic= (Button) findViewById(R.id.btn_takepic);
					btn_tmail= (Button) findViewById(R.id.btn_tmail);
					btn_shopmaps= (Button) findViewById(R.id.btn_shopmaps);
					btn_shopmaps.setVisibility(View.GONE);
					btn_option= (Button) findViewById(R.id.btn_option);
					btn_option.setVisibility(View.VISIBLE);
					btn_bank= (Button) findViewById(R.id.btn_bank);
					btn_adf= (Button) findViewById(R.id.btn_adf);
					btn_inner= (Button) findViewById(R.id.btn_inner);
					btn_mu= (Button) findViewById(R.id.btn_mu);
					btn_lct= (Button) findViewById(R.id.btn_lct);
					btn_others= (Button) findViewById(R.id.btn_others);
					btn_bank.setVisibility(View.VISIBLE);
					btn_adf.setVisibility(View.VISIBLE);
					btn_inner.setVisibility(View.VISIBLE);
					btn_mu.setVisibility(View.VISIBLE);
					btn_lct.setVisibility(View.VISIBLE);
					btn_others.setVisibility(View.VISIBLE);
				    btn_cube= (Button) findViewById(R.id.btn_cube);
					tr01_minus= (Button) findViewById(R.id.tr01_minus);//-
					tr01_text= (Button) findViewById(R.id.tr01_text);//动画动作
					tr01_plus= (Button) findViewById(R.id.tr01_plus);//+

					tr02_minus= (Button) findViewById(R.id.tr02_minus);//-
					tr02_text= (Button) findViewById(R.id.tr02_text);//动画动作
					tr02_plus= (Button) findViewById(R.id.tr02_plus);//+

					tr03_minus= (Button) findViewById(R.id.tr03_minus);//-
					tr03_text= (Button) findViewById(R.id.tr03_text);//动画动作
					tr03_plus= (Button) findViewById(R.id.tr03_plus);//+

					direction_left= (Button) findViewById(R.id.direction_left);//左方向
					direction_right= (Button) findViewById(R.id.direction_right);//右方向
					direction_top= (Button) findViewById(R.id.direction_top);//上方向
					direction_bottom= (Button) findViewById(R.id.direction_bottom);//下方向

					showOrHidden= (Button) findViewById(R.id.showOrHidden);//隐藏显示
					btn_set= (Button) findViewById(R.id.btn_set);
					btn_about= (Button) findViewById(R.id.btn_about);
					//小键盘
					dial_grid = (GridView) findViewById(R.id.dial_grid);
					gridAdapter = new GridAdapter(getBaseContext());
					gridAdapter.setData(alist);
					dial_grid.setAdapter(gridAdapter);
					dial_grid.setOnItemClickListener(onItemclick);
					dial_grid.setOnItemLongClickListener(onLongclick);


					btn_cover=((Button) findViewById(R.id.btn_cover));
					btn_df=((Button) findViewById(R.id.btn_df));
					btn_tray=((Button) findViewById(R.id.btn_tray));
					btn_duplex=((Button) findViewById(R.id.btn_duplex));
					btn_print=((Button) findViewById(R.id.btn_print));
					btn_fullopen=((Button) findViewById(R.id.btn_fullopen));
					model_specs=(Button)findViewById(R.id.model_specs);
					model_specs.setOnClickListener(clicked);

					cur_mode_pic.setOnClickListener(clicked);
					btn_takepic.setOnClickListener(clicked);
					btn_tmail.setOnClickListener(clicked);
					btn_shopmaps.setOnClickListener(clicked);
					btn_option.setOnClickListener(clicked);
					btn_bank.setOnClickListener(clicked);
					btn_adf.setOnClickListener(clicked);
					btn_inner.setOnClickListener(clicked);
					btn_mu.setOnClickListener(clicked);
					btn_lct.setOnClickListener(clicked);
					btn_others.setOnClickListener(clicked);
					btn_cube.setOnClickListener(clicked);
					tr01_text.setOnClickListener(clicked);
					tr02_text.setOnClickListener(clicked);
					tr03_text.setOnClickListener(clicked);
					cube_controller.setOnClickListener(clicked);
					//箭头操作设置监听
					tr01_minus.setOnTouchListener(A4Model.this);
					tr01_plus.setOnTouchListener(A4Model.this);
					tr02_minus.setOnTouchListener(A4Model.this);
					tr02_plus.setOnTouchListener(A4Model.this);
					tr03_minus.setOnTouchListener(A4Model.this);
					tr03_plus.setOnTouchListener(A4Model.this);
					direction_left.setOnTouchListener(A4Model.this);
					direction_right.setOnTouchListener(A4Model.this);
					direction_top.setOnTouchListener(A4Model.this);
					direction_bottom.setOnTouchListener(A4Model.this);


					showOrHidden.setOnClickListener(clicked);
					btn_duplex.setOnClickListener(clicked);//双面打印
					btn_cover.setOnClickListener(clicked);
					btn_df.setOnClickListener(clicked);
					btn_tray.setOnClickListener(clicked);
					btn_print.setOnClickListener(clicked);
					btn_fullopen.setOnClickListener(clicked);
					btn_set.setOnClickListener(clicked);
					btn_about.setOnClickListener(clicked);

					updateConfigToViewShow();
					// A launch from a push message opens printer management over a dimmed frame.
					if(fromTuisong){
						//加上高亮显示框
						if(drawable_foreground==null){
							drawable_foreground =getResources().getDrawable(R.drawable.dialog_base);
						}
						a4model_frame.setForeground(drawable_foreground);
						initPrinterManagePop();
					}
				}
			});
		}
		@Override
		public void onAnimationEnd(IGeometry geometry, String animationName)
		{
			MetaioDebug.log("animation ended" + animationName);
			// Chains the print stages. The end of print1 starts print2, and each end of print2
			// restarts it while printCount is above 0, counting down. With printCount 2, print2
			// plays three times, and mPrintAnim clears as the third play starts.
			if(cur_AnimationName.equals("print1") && animationName.equals("frame"+pm_anim_start+"-"+pm_anim_end)) {
				startMyAnimation("print2");
			}
			if(cur_AnimationName.equals("print2") && animationName.equals("frame"+pm_anim_start+"-"+pm_anim_end)) {
				if(printCount > 0) {
					startMyAnimation("print2");
					printCount --;
				}
			}
			if(printCount == 0 ) {
				mPrintAnim = false;
			}
		}
		@Override
		public void onCameraImageSaved(File filePath) {
			super.onCameraImageSaved(filePath);
		}
		
		@Override
		public void onNewCameraFrame(ImageStruct cameraFrame)
		{
			MetaioDebug.log("a new camera frame image is delivered" + cameraFrame.getTimestamp());
		}
		
		@Override
		public void onScreenshotImage(ImageStruct image)
		{
			MetaioDebug.log("screenshot image is received" + image.getTimestamp());
		}
		
		@Override
		public void onScreenshotSaved(File filePath)
		{
			super.onScreenshotSaved(filePath);
			MetaioDebug.log("screenshot image is saved to" + filePath.getAbsolutePath());
			A4Model.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					RicohToast(mThis, R.string.onsavescreen, Gravity.CENTER);
				}
			});
			// The media scan makes the saved file show up in gallery apps.
			mThis.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath.getAbsolutePath())));
		}
		
		
		public void onScreenshotSaved(String filepath)
		{
			MetaioDebug.log("screenshot image is saved to" + filepath);
			A4Model.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					RicohToast(mThis, R.string.onsavescreen, Gravity.CENTER);
				}
			});
			mThis.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filepath)));
		}
		
		
		@Override
		public void onTrackingEvent(TrackingValuesVector trackingValues)
		{
			int mId = -1;
			// Keeps list as the found coordinate systems. A found state adds the id as a string,
			// and any other state removes it.
			for(int i =0; i< trackingValues.size(); i++ ){
				TrackingValues v = trackingValues.get(i);
				mId = v.getCoordinateSystemID();

				if (v.getState().name().equals("ETS_FOUND")) {
					list.add(mId + "");
				} else {
					list.remove(mId + "");
				}

				MetaioDebug.log("Tracking state for COS " + v.getCoordinateSystemID() + " is " + v.getState());
				Log.d(LOGTAG,"marker size:" + list.size());
				// More than one marker hides every part and the cube.
				if (list.size() > 1 && geometrys.size() > 0) {
					for(IGeometry geometry : geometrys){
						geometry.setVisible(false);
					}

					mCube.setVisible(false);
				}

				if (list.size() == 1) {

					int id = Integer.parseInt(list.get(0));
					//切换marker时，更新缩放和bank位置
					if(systemID!=id){
						// Switching to another single marker adopts its id, reloads the scale set
						// and repositions every part. When a bank is chosen, the banks are
						// restacked from the saved bank_item entry of bkmlist.
						systemID = id;

						scaleChanged();
						// with no model in the region there is nothing to move
						if (showModel != null) changeAllModelScale(showModel);
						int item =  sp.getInt("bank_item",   0);
						if(item!=0){
							BankModel bm = bkmlist.get(item);
							setBankChangeMarker(bm.getBankFlag(), showModel);
						}
						if (list.size() > 1 && geometrys.size() > 0) {
							for(IGeometry geometry : geometrys){
								geometry.setVisible(false);
							}
							mCube.setVisible(false);
						}
					}

					MetaioDebug.log("Tracking state for COSS " + list.get(0) + " " + id);
					// The cube and tag follow the seen marker, and every part other than the tag
					// is shown on it. The tag and cube then follow the setting, and a model the
					// user hid stays hidden.
					mCube.setCoordinateSystemID(id);
					if (mTag != null) mTag.setCoordinateSystemID(id);

					setCubeScale();
					for(IGeometry geo:geometrys){
						if(geo != null && geo != mTag){
							geo.setVisible(true);
							geo.setCoordinateSystemID(systemID);
						}
					}
					setTagCubeShow(!sp.getBoolean("cubedisplay", true));//标题、箭头、cube在一起
					if(!isModelShow){
						for(IGeometry geo:geometrys){
							if(geo != null ){
								geo.setVisible(false);
							}
						}
						
					}
				}
			}
			
			
		}
	}

}
