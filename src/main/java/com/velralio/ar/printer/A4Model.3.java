package com.velralio.ar.printer;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.Vector3d;
import com.velralio.ar.marker.dialog.MarketSelectDialog;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.CountryItem;
import com.velralio.ar.marker.model.CountryList;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerCountryList;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;
import com.rits.lib.view.RotationView;
import java.util.ArrayList;
import java.util.Iterator;

public class A4Model extends ARViewActivity implements
		BankChooseListener, OptionsChooseListener, ModelStatusUpdateListener {

	ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
	ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();

	private IGeometry mCube;
	
	private IGeometry iAdf;
	private boolean mAdfOpened;
	private boolean mCoverOpened;
	private boolean mDuplexOpened;
	private boolean mTrayOpened;
	private boolean mPrintAnim;
	private IGeometry mPrint;
	private int printCount;
	private RotationView rview;
	private A4Model mThis;
	private boolean mfullOpened;
    private String tmailUrl;
	SharedPreferences sp;
	InfoDialog infoDialog;
	LinearLayout recommend_layout;
	int flag_mode = 0;
	int flag_click = 0;
	int cube_temp;
	private String cubevalue_temp = "";
	public int local_cover = 0;
	int cubechangevalue = 1;
	int item_set = 0;
	int item = 0;
	boolean isDown = false;
	private long exitTime = 0L;

	private void initModelAnim(){
		mCoverOpened = false;
		mAdfOpened = false;
		mDuplexOpened = false;
		mTrayOpened = false;
		mPrintAnim = false;
		mfullOpened = false;
		printCount = 0;
		// Frame range 0..0 without looping leaves each part at its first, closed frame.
		if (iAdf != null) iAdf.startAnimationRange(0, 0, false);
		// The cover geometry is reset only when otherIGlist holds exactly two entries; local_cover
		// must be 0 or 1.
		if (null != otherIGlist && otherIGlist.size()>0 && otherIGlist.size() == 2) {
			otherIGlist.get(local_cover).startAnimationRange(0, 0, false);
		}
		 if (mPrint != null) mPrint.startAnimationRange(0, 0, false);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:
				String pPath = msg.getData().getString("printerPath");
				Gson gson = new Gson();
				PrinterModel pm = gson.fromJson(
						Utils.changeInputString(pPath),
						PrinterModel.class);
				DbOperate db = new DbOperate();
				db.insertData(mThis, pPath, 1, pm);
				if (mSurfaceView != null) {
					// model_curId is updated only while the AR surface exists, but the model is
					// shown either way.
					model_curId = pm.getModelId();
				}
				showNowModel();
				break;  
			case 17:
				// This selects the last entry of curPmlist; an empty list gives -1.
				flag_mode = curPmlist.size() - 1;
				modeChanged(flag_mode);
				isDown = false;
				break;
			case 18:
				isDown = false;
				rview.setVisibility(View.VISIBLE);
				rview.startScan();
				break;
			case 20:
				backMarker();
				modeChanged(flag_mode);
				isDown = false;
				break;
			case 0:
				// Each tick shrinks the width by cubechangevalue but never below 1 cm. The first
				// step uses the current cubechangevalue, usually 1, and later repeats use 5. For
				// example, 39 becomes 38, then 33, then 28.
				cw = cw - cubechangevalue > 1 ? cw - cubechangevalue : 1;
				tr01_text.setText(cw + "cm");
				whichCube();
				setCubeScale();
				cubechangevalue=5;
				// The message re-posts itself every 100 ms, so it repeats until something removes
				// message 0 from mHandler.
				mHandler.sendEmptyMessageDelayed(0, 100);
				break;
			case 1:
				// Growth is capped at 150 cm, which matches the limit used by the keypad.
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
			// The cube offset moves by one unit every 100 ms until this repeat is removed.
			case 6:
				--ctp;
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
				// Message 14 dismisses the info dialog 3 s after message 12.
				mHandler.sendEmptyMessageDelayed(14, 3000);
				break;
			case 14:
				if(infoDialog!=null){
					infoDialog.dismiss();
				}
				break;
			case 15:
				// Messages 15, 16 and 21 form a loop. After 5 s the card pulses for 500 ms while
				// the button is disabled, then a new recommendation is shown and the cycle
				// restarts 500 ms later.
				mHandler.sendEmptyMessageDelayed(16, 5000);
				runOnUiThread(new Runnable() {
					@Override
					public void run(){
						recommend_model_go.setEnabled(true);
					}
				});
				break;
			case 16:
				AnimationSet animationSet = new AnimationSet(true);
				// The card shrinks to 10% about its centre and then reverses back, giving 2 × 500
				// ms in total.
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
				String json = sp.getString(Utils.SP_ModelCountry, "");
				// An empty stored preference means no country list has been saved yet, and the buy
				// button is left as it was.
				if(!(json.equals("")) && (json != "")){
     		  	    ServerCountryList sl = gson_market.fromJson(json, ServerCountryList.class);
     		  	    Log.d("0000000011111@@@@@@", "1:"+sl.getHOSTURL());
     		  	    Log.d("0000000011111@@@@@@", "2:"+sl.getHOSTURLS());
     		  	    Log.d("0000000011111@@@@@@", "3:"+sl.getList().size());
     		  	    if(sl.getList().size()!=0){
     		  	    	Iterator<CountryList> iterator = sl.getList().iterator();
     		  	    	// the first entry for the current model decides the regions
     		  	    	while(iterator.hasNext()){
     		  	    		CountryList cl = iterator.next();
     		  	    		// If no entry matches model_curId, cyList and regionArray keep their
     		  	    		// values from an earlier model.
     		  	    		if(cl.getModelId() == model_curId){
     		  	    	    	// A matching entry without regionList ends handling of this
     		  	    	    	// message here, so the button state is not updated.
     		  	    	    	if(cl.getRegionList() == null){
     		  	    	    		Log.d("ARPRINTER_A4Model", "please check modelcountrylist.txt \"regionList\"");
     		  	    	    		return;
     		  	    	       	}else {
     		  	    	           regionArray = (cl.getRegionList()).toCharArray();
     		  	    	           cyList = cl;
     		  	    	           break;
     		  	    	       	}
     		  	    	    }
     		  	    	}
     		  	    	// Entries 0 and 1 of ctIndex are handled by buy URLs (CN for 0, JP for 1);
     		  	    	// any other index reads regionArray at ctIndex-2, so the region string
     		  	    	// must hold one character per remaining country in that order.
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
     		  	    	    				// JP with an empty buy URL falls back to tmailUrl, and
     		  	    	    				// the button is hidden only when that is also empty.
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
         		  	    		// Also covers the case where no CN or JP entry was found at all,
         		  	    		// because the URLs then stay empty.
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
     		  	    		// ctIndex 2 maps to regionArray[0]; a region string shorter than
     		  	    		// ctIndex-1 characters throws ArrayIndexOutOfBoundsException here.
     		  	    		// Only the character '1' shows the buy button.
     		  	    		char current_region = regionArray[ctIndex-2];
     		  	    		Log.d("ARPRINTER_A4Model", "除中国和日本之外的地区:"+current_region);
     		  	    		if(current_region == '1'){
     		  	    			Log.d("ARPRINTER_A4Model", "除中国和日本之外的地区1:"+current_region);
     		  	    			// The button stays hidden while the market selection dialog is
     		  	    			// open.
     		  	    			if(!(msd!=null && msd.isShowing())) btn_tmail.setVisibility(View.VISIBLE);
     		  	    		}else {
     		  	    			btn_tmail.setVisibility(View.GONE);
     		  	    		}
     		  	    	}
     		  	    }
				}
				break;
			case 23:
				// Countries 0 and 1 open buy_url directly; the others open a market picker built
				// from the current cyList.
				if(ctIndex == 0 || ctIndex == 1){
					goToTmail(buy_url);
				}else {
					// This check prevents a second dialog from being stacked on one that is
					// already showing.
					if(!(msd!=null && msd.isShowing())){
						msd = new MarketSelectDialog(A4Model.this, R.style.dialog1, ctIndex, cyList);
						msd.show();
					}
				}
				break;
			}
		};
	};

	Button tr01_text, tr02_text,tr03_text,recommend_model_go,btn_tmail;

	GridView dial_grid;

	/**
	 * These are the cube sizes in cm, kept within 1..150 by the handler and keypad.
	 */
	int cl = 42, cw = 39, ch = 44;// default modelsize
	int ctp = 0, ctv = 0;// default modelx,y
	int model_curId;

	int ctIndex;
	private CountryList cyList = new CountryList();
	private char[] regionArray = null;
	private String buy_url = null;
	MarketSelectDialog msd;

	AdapterView.OnItemClickListener onItemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Keypad layout: positions 0-8 are digits 1-9, 9 is backspace, 10 is 0 and 11 is
			// confirm.
			if (position == 11) {
				dial_grid.setVisibility(View.INVISIBLE);
				enabledCubeTr(true);
				tr01_text.setBackgroundResource(R.drawable.blue_bg_normal);
				tr02_text.setBackgroundResource(R.drawable.blue_bg_normal);
				tr03_text.setBackgroundResource(R.drawable.blue_bg_normal);
				// When nothing was typed, the label shows the size saved in cube_temp again.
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
					// Deleting the last digit restores cube_temp and shows only "cm".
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
					// Setting position to -1 makes position + 1 the digit 0.
					position = -1;
					if (cubevalue_temp=="") {
						return;
					}
				}
				// The candidate value is checked before it is accepted. For example, "15" plus the
				// digit 1 gives 151, which is rejected with a toast, and "15" is kept.
				int cubevalue_cp = Integer.parseInt(cubevalue_temp + (position + 1));
				if (cubevalue_cp > 150) {
					RicohToast(mThis, R.string.value999, Gravity.BOTTOM);
				}else {
					cubevalue_temp = cubevalue_temp + (position + 1);
				}
					// The dimension is re-parsed even after a rejected digit. If a 0 is rejected
					// while cubevalue_temp is empty, Integer.parseInt("") throws here.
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

	AdapterView.OnItemLongClickListener onLongclick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A long press on backspace clears the entry and restores cube_temp.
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

			// Returning false lets the normal click also fire, so onItemClick still runs its
			// backspace branch on the now-empty entry.
			return false;
		}

	};

}
