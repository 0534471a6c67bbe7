package com.velralio.ar.printer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.MetaioDebug;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKCallback;
import com.metaio.sdk.jni.ImageStruct;
import com.metaio.sdk.jni.TrackingValues;
import com.metaio.sdk.jni.TrackingValuesVector;
import com.velralio.ar.marker.adpter.GridAdapter;
import com.velralio.ar.marker.adpter.ModeAdapter;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.marker.model.PrinterModel;

import java.io.File;
import java.util.ArrayList;

public class A4Model extends ARViewActivity implements
        BankChooseListener,OptionsChooseListener,ModelStatusUpdateListener{

	private String cur_AnimationName;
	private int pm_anim_start = -1;
	private int pm_anim_end = -1;
	Button  btn_about;
	LinearLayout cube_controller;
	private A4Model mThis;
	private IGeometry mTag, mCube;
	private PrinterModel showModel;
	Button takemarker;
	Button showOrHidden;
	FrameLayout a4model_frame;
	RelativeLayout a4modellayout,currentlayout,mainlayout,alpha_ry;
	LinearLayout right_controller,will_gone,layout,bar_operate,bar_operate_out,animatelayout;
	LinearLayout recommend_layout;
	Button tr01_minus,tr01_text,tr01_plus,tr02_minus,tr02_text,tr02_plus
	,tr03_minus,tr03_text,tr03_plus,direction_left,direction_right,direction_top,direction_bottom
	,btn_others,btn_lct,btn_bank,btn_adf,btn_inner,btn_mu,btn_cube,btn_cover,btn_df,btn_tray,
	btn_duplex,btn_print,btn_fullopen,btn_takepic,btn_tmail,btn_shopmaps,btn_option,btn_set,model_specs;
		TextView huis,funCopy,recommend,funPrint,funScan,funFax,cur_model_name,recommend_model_name;
	Button recommend_model_go,ar_share;
	ImageView cur_mode_pic,recommend_mode_pic,recommend_model_c,recommend_model_f,recommend_model_s,recommend_model_p;//当前选择位置的缩略图
	ModeAdapter mdAdapter;
	ListView mode_list;
	TextView mode_selected;
	private int printCount;
	private boolean mPrintAnim;
	private boolean fromTuisong = false;
	GridAdapter gridAdapter;
	GridView dial_grid;
	ScrollView mScrollView;
	/**
	 * Receives metaio SDK events. onSDKReady runs the UI setup on the UI thread; the tracking and
	 * animation callbacks touch geometries and the shared marker list directly on the calling
	 * thread.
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
					// A null listener here only clears the click handler.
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
					// The dial grid is filled from alist as it stands at SDK-ready time.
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
					// When the activity is opened with fromTuisong set, the frame gets a highlight
					// foreground and the printer manage popup opens. The drawable is loaded once
					// and reused.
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
			// Print animation chain: once the "print1" segment named "frame<start>-<end>" ends,
			// "print2" starts. Both checks use the same pm_anim_start and pm_anim_end, so the
			// ended name must match the current frame range. cur_AnimationName must be non-null by
			// the time any animation ends, or equals throws.
			if(cur_AnimationName.equals("print1") && animationName.equals("frame"+pm_anim_start+"-"+pm_anim_end)) {
				startMyAnimation("print2");
			}
			if(cur_AnimationName.equals("print2") && animationName.equals("frame"+pm_anim_start+"-"+pm_anim_end)) {
				// "print2" is replayed while printCount is positive and the count is decremented
				// after each restart. A count of 3 plays print2 three more times after the first
				// run.
				if(printCount > 0) {
					startMyAnimation("print2");
					printCount --;
				}
			}
			// This runs on every animation end, not only print ones. mPrintAnim is cleared
			// whenever printCount is already zero.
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
			// The media scanner broadcast lets the saved screenshot show up in the gallery. The
			// toast is posted to the UI thread because this callback can arrive off it.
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
			for(int i =0; i< trackingValues.size(); i++ ){
				TrackingValues v = trackingValues.get(i);
				mId = v.getCoordinateSystemID();

				// The state is compared by enum name rather than by constant. Any state other than
				// "ETS_FOUND" counts as lost and removes the id.
				if (v.getState().name().equals("ETS_FOUND")) {
					// Ids are kept as strings. A repeated FOUND for the same id adds a duplicate
					// entry, so the list size counts events as well as markers. remove(String)
					// drops only the first match.
					list.add(mId + "");
				} else {
					list.remove(mId + "");
				}

				MetaioDebug.log("Tracking state for COS " + v.getCoordinateSystemID() + " is " + v.getState());
				Log.d("ARPRINTER_A4Model","marker size:" + list.size());
				// With more than one marker tracked, every geometry and the cube are hidden so the
				// model is never drawn on an ambiguous marker. Nothing is shown again until
				// exactly one remains.
				if (list.size() > 1 && geometrys.size() > 0) {
					for(IGeometry geometry : geometrys){
						geometry.setVisible(false);
					}

					mCube.setVisible(false);
				}

				// Only a single tracked marker positions the model. When the list is empty,
				// nothing changes and the geometries keep their last state.
				if (list.size() == 1) {

					int id = Integer.parseInt(list.get(0).toString());
					//切换marker时，更新缩放和bank位置
					if(systemID!=id){
						systemID = id;

						scaleChanged();
						changeAllModelScale(showModel);
						int item =  sp.getInt("bank_item",   0);
						// Bank item 0 means no bank is applied. Any other saved index must be
						// valid in bkmlist, or get throws.
						if(item!=0){
							BankModel bm = bkmlist.get(item);
							setBankChangeMarker(bm.getBankFlag(), showModel);
						}
						// list.size() is 1 inside this branch, so this hide step never runs here.
						if (list.size() > 1 && geometrys.size() > 0) {
							for(IGeometry geometry : geometrys){
								geometry.setVisible(false);
							}
							mCube.setVisible(false);
						}
					}

					MetaioDebug.log("Tracking state for COSS " + list.get(0) + " " + id);
					// The cube and tag follow the tracked marker id, while the other geometries
					// use systemID. That is the same value after the switch above.
					mCube.setCoordinateSystemID(id);
					mTag.setCoordinateSystemID(id);

					setCubeScale();
					for(IGeometry geo:geometrys){
						// mTag is skipped here. Its visibility is left to setTagCubeShow below,
						// together with the cube and arrows.
						if(geo != null && geo != mTag){
							geo.setVisible(true);
							geo.setCoordinateSystemID(systemID);
						}
					}
					// The "cubedisplay" preference defaults to true, and the negated value is
					// passed on.
					setTagCubeShow(!sp.getBoolean("cubedisplay", true));//标题、箭头、cube在一起
					// When the model is hidden by the user, every geometry, mTag included, is
					// hidden again after the steps above. This keeps the positions updated but off
					// screen.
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
	
	/**
	 * list holds the coordinate system ids of the markers currently reported as found, stored as
	 * strings. geometrys holds every model part that follows the active marker.
	 */
	ArrayList<Integer> alist = new ArrayList<Integer>();
	ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();
	ArrayList<BankModel> bkmlist = new ArrayList<BankModel>();
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * systemID is the marker the model is attached to. Its start value of 0 means the first found
	 * marker with a non-zero id triggers the rescale and bank step.
	 */
	int systemID = 0;

	Drawable drawable_foreground = null;
	boolean isModelShow = true;
	SharedPreferences sp;

}
