package com.velralio.ar.printer;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.ar.marker.adpter.BankAdapter;
import com.velralio.ar.marker.adpter.PManageGridAdapter;
import com.velralio.ar.marker.dialog.AdfSelectDialog;
import com.velralio.ar.marker.dialog.BankSelectDialog;
import com.velralio.ar.marker.dialog.BankSelectDialog_A3;
import com.velralio.ar.marker.dialog.InnerSelectDialog;
import com.velralio.ar.marker.dialog.LctSelectDialog;
import com.velralio.ar.marker.dialog.MiddleUnitSelectDialog;
import com.velralio.ar.marker.dialog.ModeParamsDialog;
import com.velralio.ar.marker.dialog.OthersSelectDialog;
import com.velralio.ar.marker.dialog.ShareAppDialog;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.AdfModel;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.ManagedPrinter;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.OthersModelList;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerType;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;
import com.rits.lib.view.MenuViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main AR screen for A4 and A3 printer models. It handles every button on the overlay through the
 * one listener below: option dialogs, the size cube, model animations, region and language, the
 * managed-printer popup and the guide.
 */
public class A4Model extends ARViewActivity implements BankChooseListener, OptionsChooseListener, ModelStatusUpdateListener{

	private A4Model mThis;
	private IGeometry mTag;		// Metaio Cube

	ShareAppDialog sad;
	
	// model
	ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
	/**
	 * Extra geometries for option units. The duplex button counts them to decide which duplex
	 * animation to play.
	 */
	ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();
	
	private PrinterModel showModel;
	private ModelLocation showLocationModel;

	
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	ArrayList<String> langalist = new ArrayList<String>();
	ArrayList<String> countrylist = new ArrayList<String>();

	
	RelativeLayout a4modellayout;
	FrameLayout a4model_frame;

	// top area
	Button showOrHidden,
		   takemarker,
		   model_specs,
		   recommend_model_go,
		   btn_next,
		   btn_pre,
		   btn_set,
		   btn_about,
		   btn_takepic,
		   btn_option;
	
	TextView typeName;
	ViewPager pager;
	ArrayList<ServerType> typelist;
		
	MenuViewItem region_na;
	MenuViewItem region_jp;
	MenuViewItem region_cn;
	MenuViewItem region_eu;
	MenuViewItem region_asia;
	MenuViewItem region_latin;
	PopupWindow m_popupWindow;
	
	PManageGridAdapter pmgridAdapter;
	Button pop_delete;
	TextView pop_backToSet;
	ArrayList<ManagedPrinter> mpList;
	LinearLayout bar_operate_out;
	RelativeLayout alpha_ry,
				   currentlayout;
	TranslateAnimation mShowAction, mHiddenAction;
	
	boolean isAlpha = false;
	
	LinearLayout bar_operate;
	boolean isTranslate = false;
	float translate_ly;
	
  
	ScrollView mScrollView;
	Button btn_others,btn_cube;
	Button tr01_text,tr02_text,tr03_text;
    GridView dial_grid;
    LinearLayout cube_controller;
	TextView mode_selected;
	ListView mode_list;
	ArrayList<String> list = new ArrayList<String>();
	int flag_mode = 0;
	
	Button btn_df,btn_cover,btn_tray,btn_duplex,btn_print,btn_fullopen;
	TextView huis;
	private IGeometry mPrint;
	private boolean mPrintAnim;
	private boolean mAdfOpened;			// ADF
	private boolean mCoverOpened;		// CVR
	private boolean mTrayOpened;		// TRAY
	private boolean mDuplexOpened;		// duplex
	
	private boolean mfullOpened;

	private TextView country_selected,language_selected;
	

	private String cur_AnimationName;
	
	AdfSelectDialog asd;
	Button btn_adf;
	private IGeometry iAdf;		// ADF animation

	InnerSelectDialog fsd;
	Button btn_inner;
	
	LctSelectDialog lsd;
	Button btn_lct;
	
	MiddleUnitSelectDialog musd;
	Button btn_mu;
	
	BankSelectDialog bsd;
	BankAdapter blAdapter;
	Button btn_bank;
	BankSelectDialog_A3 bsd_a3;
	
	OthersSelectDialog osd;
	
	Button btn_tmail, ar_share;
	private String tmailUrl;

	
	SetDialog sd;
	int item_set = 0;
	int item = 0;
	/**
	 * Index of the selected region. It indexes umtags and countrylist, and the region buttons pass
	 * the same numbers (0 CN, 1 JP, 2 NA, 3 EU, 4 AP, 5 LA).
	 */
	int ctIndex;		// country

	ArrayList<BankModel> bmList = new ArrayList<BankModel>(); 	
	ArrayList<AdfModel> amList = new ArrayList<AdfModel>();
	ArrayList<OthersModelList> omList = new ArrayList<OthersModelList>();
	ArrayList<InnerModel> fmList = new ArrayList<InnerModel>();
	ArrayList<MiddleUnitModel> mumList = new ArrayList<MiddleUnitModel>();
	ArrayList<LctModel> lmList = new ArrayList<LctModel>();
	ArrayList<BankModel> bkmlist = new ArrayList<BankModel>();

	ModeParamsDialog mpd;
	int langIndex;
	private int printCount;
	private boolean a3mfp;
	
	
	int model_curId;
	/**
	 * cube_temp holds the dial value being edited before it is copied into cw, cl or ch.
	 */
	int recommendIndex = 0,cube_temp;
	boolean isModelShow = true;
	/**
	 * Cube size in cm. cw is shown on tr01, cl on tr02 and ch on tr03.
	 */
	int cl=42, cw=39, ch=44;
	int flag_a3_bank=0;
	
	/**
	 * Which cube side the dial is editing: 1 is cw, 2 is cl, 3 is ch, and 0 means none has been
	 * picked yet.
	 */
	int flag_click = 0;
	private String cubevalue_temp ="";
	/**
	 * Order must match ctIndex, so ctIndex 2 sends "US".
	 */
	String[] umtags = {"CN","JP","US","EU","AP","LA"};
	
	Drawable drawable_foreground = null;

	RelativeLayout guidelayout;
	ImageView guide_close;
	Button guide_enjoy;
	Button qr_btnback;
	boolean isDown = false;
	

	/**
	 * Single click handler for the whole screen. Each case is chosen by view id, so a new button
	 * needs its id added here.
	 */
	View.OnClickListener clicked = new View.OnClickListener() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onClick(View v) {
			switch (v.getId()) {
			// fade the overlay in or out
			case R.id.content:
				// While the settings dialog is open, taps on the content area must not fade the
				// overlay.
				if(sd!=null && sd.isShowing()){
					break;
				}
				// isAlpha is flipped at the start, not when the animation ends, so a second tap
				// during the 1 s fade starts the reverse fade straight away.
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
							// setFillAfter keeps the last frame. The animation is cleared and
							// visibility is set here so the view's real state matches what is
							// drawn.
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
				updateLanguageConfiguration(langIndex);

				// A new dialog is made on each open. The check above prevents stacking a second
				// one.
				sd = new SetDialog(A4Model.this, R.style.dialog);
				sd.show();  
				// The dimming drawable is loaded once and reused as the frame foreground while the
				// dialog shows.
				if(drawable_foreground==null)
					drawable_foreground = getResources().getDrawable(R.drawable.dialog_base);
				a4model_frame.setForeground(drawable_foreground);
				break;
			case R.id.btn_about:
				updateLanguageConfiguration(langIndex);
				initView();
				
				break;
				
			// share
			case R.id.ar_share:	
				if(sad!=null && sad.isShowing()){
					break;
				}
				sad = new ShareAppDialog(A4Model.this, R.style.dialog1);
				sad.show();	
				
				
				break;
			// bar_out
			case R.id.bar_operate_out:
				// Only slides back if the bar was slid out by the bar_operate case, which sets
				// isTranslate.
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
				isDown = false;
				initQrShowView();
				a4modellayout.setVisibility(View.INVISIBLE);
				// Switches tracking to QR scanning to add a marker. The model layout is hidden
				// while scanning.
				metaioSDK.setTrackingConfiguration("QRCODE");

				break;
			case R.id.mode_selected:
				if(mode_list.getVisibility() == LinearLayout.VISIBLE) {
					mode_list.setVisibility(LinearLayout.INVISIBLE);
				} else {
					mode_list.setVisibility(LinearLayout.VISIBLE);
					// Scrolls the list to the stored selection so the open list shows the current
					// mode.
					mode_list.setSelection(sp.getInt("mode_item",0));
				}
				break;
			// camera
			case R.id.btn_takepic:
				onSaveScreen();

				break;
			// mail
			case R.id.btn_tmail:
				Map<String,String> printer = new HashMap<String, String>();
				printer.put("region", umtags[ctIndex]);
				printer.put("pId", model_curId+"");
				printer.put("pUrl", tmailUrl);
				
				// Nothing is sent when the region has no models, because flag_mode would index an
				// empty list.
				if(curPmlist.size()!=0){
					// Example: model 12 in region 1 gives "12-JP-<name>".
					printer.put("printerBuy",model_curId+"-"+umtags[ctIndex]+"-"+getModelName(curPmlist.get(flag_mode)));
					
				  mHandler.sendEmptyMessage(23);
				}
				
				break;
				
			// model options
			case R.id.btn_adf:
				if(asd !=null && asd.isShowing()){
					break;
				}else{
					asd =new AdfSelectDialog(A4Model.this, R.style.dialog1, mThis, amList);
					// The dialog object is still created when there are no models, but it is only
					// shown when there is at least one.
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
				// The bank dialog needs the current model's bank maximum, so it is skipped when
				// the list is empty.
				if((bsd!=null && bsd.isShowing()) || curPmlist.size()==0){
						break;
				}else{	
					// A3 and A4 machines use different bank dialogs. Both receive the same data
					// and the current model's bank limit.
					if(a3mfp){			// A3 mfp
					bsd_a3 = new BankSelectDialog_A3(A4Model.this, R.style.dialog1, mThis,a3mfp);
					bsd_a3.initData(bmList,curPmlist.get(flag_mode).getBankMax());
					// initData
					bkmlist.clear();
					// bkmlist is replaced by the dialog's list, so later changes made in the
					// dialog show up here.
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
					// A feeder value of 1 selects the option-bank note. Any other value uses the
					// default remark.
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
				// The option panel and the cube controller are not shown together.
				cube_controller.setVisibility(View.GONE);
				if (mScrollView.getVisibility() == LinearLayout.VISIBLE) {
					mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.3f);
					mHiddenAction.setDuration(500);
					mScrollView.startAnimation(mHiddenAction);
					Timer timer = new Timer();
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

						}
					};
					// 500 ms matches the animation length. GONE is set after the slide so the view
					// does not vanish before it plays. The Timer thread cannot touch views, hence
					// runOnUiThread.
					timer.schedule(timertask, 500);

				} else {
					mShowAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(500);
					mScrollView.startAnimation(mShowAction);
					// Made visible right away so the slide-in is drawn.
					mScrollView.setVisibility(LinearLayout.VISIBLE);

				}
	
				break;
				
			// cube
			case R.id.btn_cube:
				mScrollView.setVisibility(LinearLayout.GONE);				
				// Closing the controller while the dial is open commits the pending value to the
				// side being edited before the cube is rescaled.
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
				
			case R.id.tr01_text:							
				// The first tap opens the dial for this side and copies cw into cube_temp. A
				// second tap on the same side commits and closes. A tap on another side commits
				// that side's value and moves editing here with the dial left open.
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
						
						// Editing moves to cw while the dial stays open.
						flag_click = 1;
						cube_temp = cw;
						cubevalue_temp = String.valueOf(cw);
						
						tr01_text.setBackgroundResource(R.drawable.blue_bg_select);
						tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
						tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
					}

				}
				
				
				break;
			case R.id.tr02_text:
				// Same three-way logic as tr01, for cl.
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
			case R.id.tr03_text:
				// Same three-way logic as tr01, for ch.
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
				
			case R.id.showOrHidden:
				if(isModelShow){
					hiddenModel();
					
					
				}else{
					// When the model comes back, the cube stays hidden if the cube display setting
					// is on, or if there is more than one mode in the list. The cube is shown only
					// when the setting is off and there is at most one mode.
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
				
				// All animation buttons do nothing until the printer geometry is loaded.
				if(mPrint != null){					
				
					// The ADF animation target is checked in order. First the A3 ADF geometry if
					// it exists, then an A4 option of type 2 in the first option list, else the
					// main model.
					if(mAdfOpened){		// adf == true --- Open
						if(a3mfp && iAdf!=null){
							startMyAnimation_adf("adfClose");
						}else if(omList!=null && omList.size()>0 && ((OthersParameter) omList.get(0).getOthersParameter().get(1)).getOthersType()==2){
							startMyAnimation_adf_a4_othertype2("adfClose");
						}else{
							startMyAnimation("adfClose");
						}
						mAdfOpened = false;
					}else{
						// Before an open animation, initModelAnim is called. The close branch
						// skips it so the close plays from the open pose.
						initModelAnim();		// to init		
						if(a3mfp && iAdf!=null){
							startMyAnimation_adf("adfOpen");
						}else if(omList!=null && omList.size()>0 && ((OthersParameter) omList.get(0).getOthersParameter().get(1)).getOthersType()==2){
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
						if(a3mfp && (otherIGlist!=null && otherIGlist.size()>0)){
							// The special duplex animation is used only for A3 with exactly two
							// extra geometries and a second option of type 0.
							if(otherIGlist.size()==2 && ((OthersParameter) omList.get(1).getOthersParameter().get(1)).getOthersType()==0){  			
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
							if(otherIGlist.size()==2 && ((OthersParameter) omList.get(1).getOthersParameter().get(1)).getOthersType()==0){       			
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
					// A running print animation is paused. A later tap resumes the last print clip
					// while pages remain.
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
				if((mpd!=null && mpd.isShowing()) && curPmlist.size()==0){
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
				// Jumps to the recommended mode computed elsewhere.
				flag_mode = recommendIndex ;		
				modeChanged(flag_mode);
				break;		

			case R.id.bar_operate:
				if (!isTranslate) {
					isTranslate = true;
					// The slide distance is negative, so only the bar stays visible. For example,
					// a 600 px layout with an 80 px bar moves by -520.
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
				int deletedCount = 0;
				// The database row and the image's parent folder are removed for each printer
				// marked for deletion.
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
				if(deletedCount>0){
					// refresh
					initPrinterData();
	
					// location First Model
					flag_mode = 0;
					// After a refresh, the first model of the region is selected unless the model
					// shown before is still present.
					locationPrinter(ctIndex);
					
					// keep the current model selected if it still exists
					for(int i=0;i<curPmlist.size();i++){
						if(curPmlist.get(i).getModelId() == model_curId){
							flag_mode = i;
						}
					}

					modeChanged(flag_mode);				
				} 		
				
				DbOperate db = new DbOperate();
				// The grid is always reloaded from the database, and delete stays disabled until
				// something is marked again.
				mpList = db.getPrintersPerference(mThis, Utils.locationAR);
				pmgridAdapter.setData(mpList);
				pmgridAdapter.notifyDataSetChanged();
				pop_delete.setEnabled(false);
				
				break;
			case R.id.pop_addnew:
				m_popupWindow.dismiss();
				isDown = false;
				initQrShowView();
				a4modellayout.setVisibility(View.INVISIBLE);
				metaioSDK.setTrackingConfiguration("QRCODE");
				
				break;
			case R.id.pop_backToSet:
				// Settings cannot be reopened while a download is running.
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
				item--;
				// Paging is clamped to 0 to size-1. The arrow at the limit is hidden and the
				// opposite arrow is shown again.
				if(item<=0){
					item = 0;
					v.setVisibility(View.INVISIBLE);
					btn_next.setVisibility(View.VISIBLE);
				}
				pager.setCurrentItem(item, true);
				typeName.setText(typelist.get(item).getModelTypeName());
				break;
			case R.id.pm_btn_next:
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
				int flag_bank = (Integer) v.getTag();		
				
				// The bank choice is saved by the tag index set on the item view.
				editor.putInt("bank_item", flag_bank).commit();			
				blAdapter.notifyDataSetChanged();
				break;
			// choose language & country
			case R.id.lang_item:
				// item_set 1 means the popup lists countries, and 2 means it lists languages.
				if(item_set==1){
					ctIndex = (Integer) v.getTag();	
					m_popupWindow.dismiss();
					
					int _locale = sp.getInt(Utils.SP_LOCALE, 0);
					// Nothing changes when the same country is picked again.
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
	
						// Region and language are saved together so they stay consistent on the
						// next start.
						editor.putInt(Utils.SP_LOCALE, ctIndex)
						   .putInt(Utils.SP_LANGUAGE, langIndex)
						   .commit();
					}              									
				}else if(item_set==2){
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
				// Getting a marker counts as having seen the tips.
				editor.putBoolean(Utils.SP_tipsChecked, true).commit();
				
				int rawId = 0;
				String pdfPath = "";
				
				if(v.getId()==R.id.guide_getmarker1){			
					switch (Utils.locationAR) {
					case jp: // RICOH_Marker_jp.pdf
						rawId = R.raw.ricoh_marker_jp;						
						// External storage is used when mounted. Otherwise the fixed internal path
						// is used.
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
				// The bundled PDF is copied from raw resources the first time. Later taps open the
				// existing copy.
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
				
				if(v.getId()==R.id.guide_getmarker1){
					RicohToast(mThis, R.string.pdfshow1, Gravity.CENTER);
				}else if(v.getId()==R.id.guide_getmarker2){
					RicohToast(mThis, R.string.pdfshow2, Gravity.CENTER);
				}	
				break;	
			
			// guide_enjoy
			case R.id.guide_enjoy:
				editor.putBoolean(Utils.SP_tipsChecked, true).commit();
				guidelayout.setVisibility(View.GONE);
				
				break;	
				
			// bottom-mode
			case R.id.mode_item:
				int pos_mode = (Integer) v.getTag();
				// Picking the mode that is already current only closes the list.
				if(flag_mode == pos_mode) { // 选择了同一个mode
					mode_list.setVisibility(LinearLayout.INVISIBLE);
				} else { //不相同
					flag_mode = pos_mode; 
				
					modeChanged(flag_mode);
					tr01_text.setText(cl+"cm");
					tr02_text.setText(cw+"cm");
					tr03_text.setText(ch+"cm");
				}
				
				break;

			// region change
			case R.id.region_asia:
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
				// Back is ignored while a download is in progress.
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
	
}
