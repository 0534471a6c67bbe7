package com.velralio.ar.printer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.MetaioDebug;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.sdk.jni.IMetaioSDKCallback;
import com.metaio.sdk.jni.Rotation;
import com.metaio.sdk.jni.Vector3d;
import com.velralio.ar.marker.adpter.GuideAdapter;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.db.DbOperate;
import com.velralio.utils.TnImageCache;
import com.velralio.utils.Utils;
import com.rits.lib.view.RotationView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class A4Model extends ARViewActivity implements BankChooseListener, OptionsChooseListener,ModelStatusUpdateListener {

	private TagManager pa;
	private PushAgent mPushAgent;
	private RotationView rview;
	PopupWindow m_popupWindow;
	GridView pv;

	private MetaioSDKCallbackHandler mSDKCallback;
	private A4Model mThis;
	// 锚点节点
	private IGeometry mCube;
	private IGeometry mPrint;
	// 提示锚点
	private IGeometry cube_yellow;
	private IGeometry cube_red;
	Drawable drawable_no, drawable_yes;
	Toast toast;
	// 展示的模型对象
	private PrinterModel showModel;
	private IGeometry iAdf;
	RelativeLayout guidelayout;
	ImageView guide_dot;
	ViewPager mViewPager;
	Button guide_germarker1;// 获取marker
	Button guide_germarker2;// 获取marker
	Button guide_enjoy;
	ImageView guide_close;// 引导关闭
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	// 当前选择的国家
	int ctIndex;
	// 当前选择的语言
	int langIndex;

	private boolean fromTuisong = false;

	ArrayList<PrinterModel> pmlist = new ArrayList<PrinterModel>();
	ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();

	ArrayList<IGeometry> bankIGlist = new ArrayList<IGeometry>();
	ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();

	ArrayList<Integer> alist = new ArrayList<Integer>();
	ArrayList<String> langalist = new ArrayList<String>();
	ArrayList<String> countrylist = new ArrayList<String>();

	int flag_mode = 0;

	Rotation rotation;

	float scale_bank = 0.0053f;

	int cl = 42, cw = 39, ch = 44;// 提示锚点的长宽高

	private int pm_anim_start = -1, pm_anim_end = -1;
	private String cur_AnimationName;
	// 本地当前封面
	public int local_cover = 0;
	String title = "";
	String text = "";
	String url = "";

	ArrayList<String> xmlList = new ArrayList<String>();
	SparseArray<PrinterModel> pm_map = new SparseArray<PrinterModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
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
		mSDKCallback = new MetaioSDKCallbackHandler();
		sp = getSharedPreferences(Utils.SP_Name, MODE_PRIVATE);
		editor = sp.edit();

		String ts = getIntent().getStringExtra("tuisong");
		Intent it = getIntent();
		if (it != null && it.getExtras() != null) {
			title = getIntent().getStringExtra("title");
			text = getIntent().getStringExtra("text");
			url = getIntent().getStringExtra("url");
		}
		// The dialog is shown only when both title and text are present; url may be empty.
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title))
			showDialog(title, text, url);
		// The push flag depends only on the "tuisong" extra being present and non-empty.
		if (!TextUtils.isEmpty(ts)) {
			fromTuisong = true;
		} else {
			fromTuisong = false;
		}
		// Every option selection is reset to its first item on each launch, before the saved
		// region, language and mode are read back.
		editor.putInt("bank_item", 0).putInt("inner_item", 0)
				.putInt("mode_item", 0).putInt("adf_item", 0)
				.putInt("mu_item", 0).putInt("lct_item", 0).commit();
		ctIndex = sp.getInt(Utils.SP_LOCALE, 0);
		langIndex = sp.getInt(Utils.SP_LANGUAGE, 0);
		flag_mode = sp.getInt(Utils.SP_CURPOSITION, 0);
		// 初始化动画资源
		alist.clear();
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
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float xwidth = dm.widthPixels;
		float xheight = dm.heightPixels;

		// Scale is the longer screen side over a 480 px baseline, so it does not change with
		// orientation; e.g. an 800x480 screen gives 800 / 480 ≈ 1.67.
		if (xwidth > xheight) {
			float scale = xwidth / 480;
			Utils.scale = scale;
		} else {
			float scale = xheight / 480;
			Utils.scale = scale;
		}

		// Saved values win over the live display metrics; the metrics serve only as defaults when
		// nothing was stored.
		Utils.desityScale = sp.getFloat(Utils.sp_desityScale, dm.density);
		Utils.mWidth = sp.getInt(Utils.sp_mWith, dm.widthPixels);
		Utils.mHeight = sp.getInt(Utils.sp_mHeight, dm.heightPixels);

		MobclickAgent.onResume(mThis);
		// 显示引导页
		// 如果setup界面引导页已经关闭，当前界面也不显示
		if (!sp.getBoolean(Utils.SP_tipsChecked, false))
			initView();
		if (m_popupWindow != null) {
			String phoneName = Build.MANUFACTURER;
			// On Samsung devices a blank long toast is shown and cancelled at once while the popup
			// grid exists.
			if (pv != null && "samsung".equalsIgnoreCase(phoneName)) {
				Toast toast = Toast.makeText(mThis, "", Toast.LENGTH_LONG);
				toast.show();
				toast.cancel();
			}
		}
		updateLanguageConfiguration(langIndex);
		drawable_yes = getResources().getDrawable(R.drawable.functionhas);
		drawable_no = getResources().getDrawable(R.drawable.icon_func_no);

	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mThis);
		// The rotation view stops scanning whenever the activity leaves the foreground.
		if (rview != null)
			rview.stopScan();
	}

	private void initView() {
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
		if (sp.getBoolean(Utils.SP_tipsChecked, false)) {
			guide_close.setVisibility(View.VISIBLE);
			guide_close.setOnClickListener(clicked);
		} else {
			guide_close.setVisibility(View.INVISIBLE);
		}
	}

	public void getModelXml(String path) {
		File file = new File(path);
		// listFiles returns null for a path that is not a readable directory, which ends this
		// branch of the recursion.
		File[] fs = file.listFiles();
		if (fs == null)
			return;
		for (File f : fs) {
			if (f.isDirectory())
				getModelXml(f.getPath());
			else {
				// Matches any path ending in "xml", with or without a dot, in every subdirectory.
				if (f.getPath().endsWith("xml")) {
					xmlList.add(f.getPath());
				}
			}
		}
	}

	public void initPrinterData() {
		// 将A4所有的型号动态的添加进去
		pm_map.clear();
		pmlist.clear();
		xmlList.clear();

		DbOperate db = new DbOperate();

		xmlList = db.getXmlPath(mThis);

		if (xmlList.size() > 0) {
			Gson gson = new Gson();

			for (int i = 0; i < xmlList.size(); i++) {
				PrinterModel pm = gson.fromJson(
						Utils.changeInputString(xmlList.get(i)),
						PrinterModel.class);
				
				// Keying by model id means two entries with the same id keep only the last one
				// parsed.
				pm_map.put(pm.getModelId(), pm);
			}

			// Iterating the SparseArray by index yields keys in ascending model id order, so
			// pmlist is sorted by id regardless of the order the database returned the paths.
			for (int j = 0; j < pm_map.size(); j++) {
				int key = pm_map.keyAt(j);
				if(pm_map.get(key)!=null){
					pmlist.add(pm_map.get(key));
				}
			}
		}
	}

	public void initBFData() {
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
		curPmlist.clear();
		String releaseRigion = "";
		String name = "";
		String dbName = "";
		boolean isHad = false;
		DbOperate db = new DbOperate();
		for (PrinterModel pm : pmlist) {
			// The switch also sets the global region; with an empty pmlist the loop never runs and
			// Utils.locationAR is left as it was. Indices match the order of countrylist in
			// initBFData.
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
			// A model with no entry for the selected region leaves name empty, so it is skipped;
			// name and isHad are reset after every model so one model's result never leaks into
			// the next.
			if (!TextUtils.isEmpty(name)) {
				// The model is kept only when the database reports a release date for this region
				// on or before today, formatted as yyyy/MM/dd.
				isHad = db.getReleaseDate(mThis, dbName, name,
						releaseRigion,
						pm.getModelId() + "",
						Utils.getNowTime("yyyy/MM/dd"));
			}

			if (isHad)
				curPmlist.add(pm);

			name = "";
			isHad = false;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TnImageCache.IMAGE_CACHE.saveDataToDb(mThis, "image_cache");
		// Pending handler messages are dropped so none arrives after the SDK callback below is
		// deleted.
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
			// 1.5707964 rad is 90 degrees about the X axis.
			rotation = new Rotation(new Vector3d(1.5707964f, 0f, 0f));

			String trackingConfigFile = mThis.getFilesDir().getPath()
					+ "/TrackingData_Marker.xml";

			boolean result = metaioSDK.setTrackingConfiguration(trackingConfigFile);

			MetaioDebug.log("Tracking data loaded: " + result);
			// 加载模型
			String cubeyellowPath = mThis.getFilesDir().getPath() + "/cube.zip";
			// The geometries are created only once; a later load reuses the existing objects and
			// only reapplies scale, rotation and position.
			if (cubeyellowPath != null) {
				if (cube_yellow == null)
					cube_yellow = metaioSDK.createGeometry(cubeyellowPath);

				if (cube_yellow != null) {

					// The marker cube's size in cl, ch, cw units is divided by 50 and multiplied
					// by the bank scale; e.g. cl = 42 gives 0.0053 * 42 / 50 ≈ 0.00445.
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

				// The yellow cube is the default anchor; it stays null if its model file failed to
				// load.
				mCube = cube_yellow;
			}

		} catch (Exception e) {
			MetaioDebug.log(Log.ERROR, "Failed to load content: " + e);
		}
		// loadContents runs off the UI thread, so mode switching and preference writes are posted
		// to it.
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
		// Camera focus failures are logged and ignored so content loading still completes.
		try {
			Camera camera = IMetaioSDKAndroid.getCamera(this);
			Camera.Parameters params = camera.getParameters();
			params.setFocusMode("continuous-picture");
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
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = (int[]) showModel.getAnimation().get(animationName);
		// Only a two-element {start, end} entry is played; a missing name, a null array or any
		// other length leaves the previous range and cur_AnimationName's frames unchanged while
		// the name is already overwritten.
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			mPrint.startAnimationRange(pm_anim_start, pm_anim_end, false);
		}
	}

	public void startMyAnimation_adf(String animationName) {
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = (int[]) showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			iAdf.startAnimationRange(pm_anim_start, pm_anim_end, false);
		}
	}

	public void startMyAnimation_adf_a4_othertype2(String animationName) {
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = (int[]) showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			// otherIGlist is filled elsewhere; when it is empty nothing plays, and local_cover
			// must stay within 0..size-1 or get() throws.
			if (otherIGlist.size() > 0)
				otherIGlist.get(local_cover).startAnimationRange(pm_anim_start,
						pm_anim_end, false);
		}
	}

	public void startMyAnimation_duplex(String animationName) {
		cur_AnimationName = animationName;
		// 根据animationName获取到resource对应的数组,如果存在
		// 取数组第一个跟第二个值分别作为starFrame和endFrame传给动画函数
		int[] values = (int[]) showModel.getAnimation().get(animationName);
		if (values != null && values.length == 2) {
			pm_anim_start = values[0];
			pm_anim_end = values[1];
			// Same guard as the ADF variant: an empty otherIGlist skips playback, and local_cover
			// indexes the current cover geometry.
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
		int[] values = (int[]) showModel.getAnimation().get(animationName);
		// A frame range is usable only when the map holds exactly a start and an end frame and the
		// start is not negative; a missing name or a one-element array yields false without
		// touching any geometry.
		return values != null && values.length == 2 && values[0] >= 0;
	}

}
