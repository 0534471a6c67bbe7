package com.velralio.ar.printer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.Rotation;
import com.metaio.sdk.jni.Vector3d;
import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.listener.ModelStatusUpdateListener;
import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.AdfModel;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.Tripod;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class A4Model extends ARViewActivity implements BankChooseListener,OptionsChooseListener,ModelStatusUpdateListener{
    private A4Model mThis;
    
	
    private IGeometry mPrint;
    private IGeometry mTripod;
    private IGeometry mTag;
    private IGeometry iAdf;
    private IGeometry iInner;
    private IGeometry mCube;
    private IGeometry iMiddleUnit;
    private IGeometry iLct;
    private InnerModel curInner;
    Button btn_lct;
    Button btn_mu;
    Button btn_print;

    Rotation rotation;
    int ctIndex;
    int model_curId;
	
    ArrayList<PrinterModel> curPmlist=new ArrayList<PrinterModel>();//当前选中的一级机型所包含的二级机型
	
    ArrayList<IGeometry> bankIGlist=new ArrayList<IGeometry>();//存放当前打印机的z轴叠加物体
    ArrayList<IGeometry> otherIGlist=new ArrayList<IGeometry>();//z 1叠加物体
    ArrayList<OthersParameter> othersParameterList = new ArrayList<OthersParameter>();
    
    ArrayList<BankModel> bmList=new ArrayList<BankModel>();//多个信封bank信息
    ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();//扫描生成物体ArrayList
    ArrayList<String> list = new ArrayList<String>();
	int systemID=0;
    int flag_mode=0;
    
    SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	int flag_a3_bank=0;//去掉三个大信封框时需要
    float scale_bank=0.0053f;//bank信封的缩放系数
    float scale_tag=0.5f;//设定tag
    float scale_cube=3.63f;
    float f_tag_w=0.67f;//只控制映射后的tag放大尺寸，原层面拉大的系数，增加大的tag2D figure时，需要补偿
    float f_tag_h=0.67f;
    float f_bank_w=0.67f;
    float f_bank_h=0.67f;
    float f_trip_h=0.67f;
    int cl=42;
    int cw=39;
    int ch=44;
    
    public int iHeight=0;
	/**
	 * 选择了盖子的画面
	 */
	@Override
	public void chooseNoBank() {
		// Choosing no bank resets the bank flag, hides the LCT button and stores index 0 for the
		// LCT, middle unit and (when the current inner has flag "1") inner selections so later
		// reads fall back to the first entry.
		flag_a3_bank=0;
		
		if(btn_lct.getVisibility()==View.VISIBLE){
			btn_lct.setVisibility(View.GONE);
			editor.putInt("lct_item", 0).commit();
		}
		if(btn_mu.getVisibility()==View.VISIBLE){
			// Only an enabled (alpha 1) middle-unit button is dimmed; an already dimmed one keeps
			// its stored selection untouched.
			if(btn_mu.getAlpha()==1){
				btn_mu.setEnabled(false);
				// View.setAlpha exists from API 11; older versions can only fade the background
				// drawable, so 200 of 255 stands in for 0.6.
				if (android.os.Build.VERSION.SDK_INT >= 11) {  	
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
		
		// Geometry creation and unloading run on the GL thread via queueEvent; button changes
		// inside are posted back with runOnUiThread because views may only be touched on the UI
		// thread.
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
					
				}	
				if(mTag != null) {
					geometrys.remove(mTag);
		    		metaioSDK.unloadGeometry(mTag);
		    	}		    	
		    	if(iAdf != null){
		    		geometrys.remove(iAdf);
		    		metaioSDK.unloadGeometry(iAdf);   
		    	}		    	
		    	if(iInner != null){
		    		geometrys.remove(iInner);
		    		metaioSDK.unloadGeometry(iInner);
		    	}	
		    	if(iMiddleUnit != null){
		    		geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
		    		iMiddleUnit=null;
		    	}
    	    	if(iLct != null){
    	    		geometrys.remove(iLct);
    				metaioSDK.unloadGeometry(iLct);
    	    	}          

			    
    	    	// The lists are cleared after unloading so setBankChangeMarker cannot index old
    	    	// bank or other geometries.
    	    	bankIGlist.clear();//引用归零
    	    	otherIGlist.clear();

				// flag_mode must be a valid index into curPmlist or get throws inside the
				// GL-thread runnable.
				PrinterModel pm = curPmlist.get(flag_mode);	   
				Tripod tp = getTripod(pm);

				int height=0;

				
				// The printer is reset to the origin first so a model without a tripod does not
				// keep a previous tripod offset.
				mPrint.setTranslation(new Vector3d(0,0,0));//先让主机能够定位在原点，有下一步判断是否有三角架
				if(tp != null){			
					if(tp.getTripodisNeeded() == 1){ 
						String tripodPath = mThis.getFilesDir().getPath() + "/" + tp.getTripodPath();
						if(tripodPath != null && !tripodPath.equals("")) {
							mTripod = metaioSDK.createGeometry(tripodPath);
						} 
						
						if(mTripod != null){		
							mTripod.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));							
							// Scene offsets use the 0.67 factor while height accumulates raw
							// units, e.g. tripod height 100 lifts the printer to z = 67.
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
				// The concatenated path is never null, so this check always passes; a missing file
				// shows up as a null geometry instead.
				if(tagPath != null) {
					mTag = metaioSDK.createGeometryFromImage( new File(tagPath));
				}


				
				if(mTag != null){	  				
					mTag.setScale(scale_tag);
					mTag.setTranslation(new Vector3d(f_tag_w*pm.getTagTranslation_x(),0,f_tag_h*(pm.getTagTranslation_z()+height)));
					mTag.setRotation(rotation);
					
					mTag.setCoordinateSystemID(systemID);				
			
					// The tag is hidden whenever the cube display preference is on (default true);
					// otherwise it shows only when list holds at most one entry, since more than
					// one means several exits.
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
					
					// The stored adf_item must be a valid index for this model's ADF list, or get
					// throws.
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
				
				// An inner without flag "1" is drawn from curInner itself; otherwise the model is
				// searched for a type-6 inner.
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
				    		// If several inners have type 6, the last one wins.
				    		if(model.getInnerType()==6){
				    			flag=true;
				    			innerId=model.getInnerId();
				    		}
						}
						if(flag){
							// The inner id is used as a list index, so ids must match positions in
							// getModelInnerList.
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
							// With no type-6 inner the current inner is dropped and printing is
							// enabled at once.
							curInner=null;
							
							runOnUiThread(new Runnable() {					
								@Override
								public void run() {
									btn_print.setEnabled(true);
									if (android.os.Build.VERSION.SDK_INT > 11) {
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
								if (android.os.Build.VERSION.SDK_INT > 11) {
					                btn_print.setAlpha(1);    
								} else {  
									btn_print.getBackground().setAlpha(255);  	
								} 
							}
						});						
					}		
				}	
	    		
				// iHeight records the stacked height (raw units) for later placement.
				iHeight=height;
							
			}
		});		
	}
	
	/**
	 * Restacks existing geometries; each character of flag is a digit indexing bmList, and
	 * bankIGlist must hold at least flag.length() entries in the same order.
	 */
	public void setBankChangeMarker(String flag,PrinterModel pm)
	{
		int height=0;
		String mFlag = flag;
		int length=flag.length();
		
		Tripod tp = getTripod(pm);

		if(tp != null&&mTripod!=null){
			mTripod.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));		
			mTripod.setCoordinateSystemID(systemID);
			mTripod.setVisible(true);
			height=height+tp.getTripodHeight();
		}   
		Log.e("jj","banklength:"+length+" "+flag+" "+bmList.size());
    	for(int i=0;i<length;i++){
    		// A non-digit character throws NumberFormatException; only single digits 0-9 can be
    		// addressed.
    		int a = Integer.parseInt(mFlag.substring(i,i+1));
    		BankModel bank=bmList.get(a);
 		
    		IGeometry mBank = bankIGlist.get(i);//一个个取出来，加上高度
    		if(mBank != null){
    			mBank.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));    			
    			mBank.setTranslation(new Vector3d(0,0,f_bank_h*height));
    			mBank.setCoordinateSystemID(systemID);
    			mBank.setVisible(true);
    			// Height grows only for banks whose geometry exists, e.g. tripod 100 and banks of
    			// 30 and 40 give iHeight 170 and printer z = 0.67*170 = 113.9.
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
    		// Re-reading adf_item keeps the ADF at the same list entry chosen when it was created.
    		AdfModel firstAdf =  pm.getModelAdfList().get(sp.getInt("adf_item", 0));
    		iAdf.setScale(scale_bank);
    		iAdf.setTranslation(new Vector3d(f_bank_w*firstAdf.getAdfTranslation_x(),f_bank_w*firstAdf.getAdfTranslation_y(),f_bank_h*(firstAdf.getAdfTranslation_z()+height)));	    		    
    		iAdf.setCoordinateSystemID(systemID);	
       	}
	    	    	
    	if(otherIGlist != null&&otherIGlist.size()>0) {
    		// otherIGlist is walked by othersParameterList's indices, so both must stay the same
    		// length and order; a skipped image during creation breaks this pairing.
    		for(int i=0;i<othersParameterList.size();i++){
    			OthersParameter firstOther = othersParameterList.get(i);
    			IGeometry iOther = otherIGlist.get(i);
    			iOther.setScale(scale_bank);
    			iOther.setTranslation(new Vector3d(f_bank_w*firstOther.getOthersTranslation_x(),f_bank_w*firstOther.getOthersTranslation_y(),f_bank_h*(firstOther.getOthersTranslation_z()+height)));
    			iOther.setCoordinateSystemID(systemID);	  			    		 				    		   
    		}
		}	 
    	
    	if(iInner!= null&&curInner!=null){
    		// An inner with flag "1" sits at base z 0 and ignores stacked height; others are
    		// lifted by it.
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
		// The printer sits on top of the whole stack, scaled by f_bank_h rather than f_trip_h;
		// both are 0.67 so the result is the same.
		mPrint.setTranslation(new Vector3d(0,0,f_bank_h*height));
		
		iHeight=height;
	}
	
    @Override
    public void setDownloadPath(String path) {
    	if(TextUtils.isEmpty(path)){
    		RicohToast(mThis, R.string.qr_tip_msg_downfail, Gravity.BOTTOM);
    	}else{
    		// The literal "neterror" signals a network failure rather than a path.
    		if(path.equals("neterror")){
	    		RicohToast(mThis, R.string.network_error, Gravity.BOTTOM);
    		}else{    			
	    		// Message 19 carries the downloaded path to the handler under key printerPath.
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
		DbOperate db = new DbOperate();		
		String path=db.getModelImagePath(mThis,modelId);
		File file = new File(Utils.getDataFilePath(mThis, path));     
        File parentfile  = file.getParentFile();		
		
		// The whole folder holding the model image is deleted before the database row, then the
		// view reloads.
		Utils.deleteFiles(parentfile);
		db.deleteModel(mThis,modelId);
		
		showNowModel();		
	}
	
	private void showNowModel(){

		initPrinterData();
			
		locationPrinter(ctIndex);
		
		// Scene rebuild is skipped until the surface exists; flag_mode falls back to 0 when
		// model_curId is no longer in the list, e.g. after it was deleted.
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
		// Cube dimensions are scaled relative to 50, e.g. 3.63*42/50 = 3.05 on x; height goes on y
		// and width on z.
		mCube.setScale( new Vector3d(scale_cube*cl/50, scale_cube*ch/50, scale_cube*cw/50)); 
	}
}
