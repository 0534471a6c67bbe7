package com.velralio.ar.printer;
import android.content.SharedPreferences;
import android.util.Log;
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
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.OthersModelList;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.Tripod;

import java.io.File;
import java.util.ArrayList;

public class A4Model extends ARViewActivity implements BankChooseListener, OptionsChooseListener, ModelStatusUpdateListener {
	private A4Model mThis;
	
	private ModelLocation showLocationModel;
	
	private boolean a3mfp;
	private InnerModel curInner;
	private IGeometry iAdf;
	private IGeometry iInner;
	private IGeometry iLct;
	private IGeometry iMiddleUnit;
	private IGeometry mPrint;
	private IGeometry mTag;
	private IGeometry mTripod;
	
	Rotation rotation;
	ArrayList<IGeometry> bankIGlist = new ArrayList<IGeometry>();
	ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();
	ArrayList<OthersParameter> othersParameterList=new ArrayList<OthersParameter>();
	ArrayList<BankModel> bmList = new ArrayList<BankModel>();
	
	ArrayList<IGeometry> geometrys=new ArrayList<IGeometry>();
	ArrayList<BankModel> bkmlist=new ArrayList<BankModel>();
	
	
	
	int systemID = 0; //system1为1 system2为2
	int flag_a3_bank=0;//a3_bank装没装 装了1
	float scale_v = 0.00265f;
	float scale_bank = 0.0053f;
	float scale_tag = 0.5f;
	float scale_cube=3.63f;
	
	float f_tag_w = 0.67f;//如果system为system1， 则这些值都为1.0
	float f_tag_h = 0.67f;
	float f_bank_w = 0.67f;
	float f_bank_h = 0.67f;
	float f_trip_h = 0.67f;
	
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	public int iHeight=0;
	public int local_cover=0;
	
	/**
	 * Unloads every geometry of the previous model, then builds the printer, tripod, bank, tag,
	 * ADF, inner and "others" parts for pm in the current coordinate system. It leaves the total
	 * stack height in iHeight.
	 */
	public void loadCurModel(PrinterModel pm) {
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
		}
		if (mTag != null) {
			metaioSDK.unloadGeometry(mTag);
		}
		// Each optional part's stored choice is reset to 0 as it is unloaded, so a new model
		// starts from its first option.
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
		
		// The lists are emptied only after their geometries are unloaded, so nothing loaded stays
		// without a reference.
		bankIGlist.clear();
		otherIGlist.clear();
		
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
		geometrys.add(mPrint);
		
		int height=0;
		Tripod tp = getTripod(pm);
		// The tripod is drawn only when the model marks it as needed with a value of 1.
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
				
				// height is the running stack height in model units. Every part added later is
				// offset by it so it sits on top of the tripod and bank.
				height += tp.getTripodHeight();
			}
		}
		
		if(a3mfp){
			// add no_a3_bank
		    BankModel bm0 = new BankModel();
			bm0.setBankText(getString(R.string.bank_no));
			bm0.setBankImage(R.drawable.no_bank);
			bm0.setBankFlag("0");
			bkmlist.add(bm0);
			
			// add default a3_bank
			BankModel bm = (BankModel) bmList.get(0);
			String bankPath = mThis.getFilesDir().getPath() + "/" + bm.getBankPath();
			if (bankPath != null && !bankPath.equals("")) {
				IGeometry mBank = metaioSDK.createGeometry(bankPath);
				if (mBank != null) {
					mBank.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));
					// Stacking the bank under the printer lifts the printer by bank height plus
					// whatever is already below. With tripod 100, bank 50 and f_bank_h 0.67 the
					// printer's z is 0.67 * 150 = 100.5, and the bank's own z is 0.67 * 100 = 67.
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
			// The tag is hidden while "cubedisplay" is on. A missing preference counts as on.
			if(sp.getBoolean("cubedisplay", true)) {
				mTag.setVisible(false);
			} else {
				mTag.setVisible(true);
			}
			geometrys.add(mTag);
		}

		// adf
		if((showLocationModel!=null) && 
				(showLocationModel.getModelBank()!=null) && (pm.getModelAdfList() != null)
				&& (pm.getModelAdfList().size() > 0)) {
			AdfModel firstAdf = (AdfModel) pm.getModelAdfList().get(0);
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
		    boolean flag = false;
			int innerId = 0;
		    for(InnerModel model : pm.getModelInnerList()) {
	    	   // If several items have type 6, the last one wins. Its inner id is then used as a
	    	   // position in the list, so ids must match list order.
	    	   if(model.getInnerType() == 6) { //查找类型为6的项
	    		   flag = true;
		    	   innerId = model.getInnerId();
	    	   }
			}
		    
 			if(flag) {
			// innerId stays 0 only if no type 6 item was found, but this block runs only when flag
			// is set.
			InnerModel firstInner = (InnerModel) pm.getModelInnerList().get(innerId);
			editor.putInt("inner_item", 0).commit();
			curInner = firstInner;
			String innerPath = mThis.getFilesDir().getPath() + "/" + firstInner.getInnerPath();
			if (innerPath != null) {
		    	iInner = metaioSDK.createGeometryFromImage(new File(innerPath));
		    }
			if (iInner != null) {
				iInner.setScale(scale_bank);
				// Inner flag "1" pins the part at z 0, ignoring the stack height, while other
				// inners ride on top of the stack.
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
		
		
		
		if((showLocationModel!=null) && (showLocationModel.getModelOthers()!=null  ) && (pm.getModelOthersList()!=null  ) && (pm.getModelOthersList().size()>0) ){
			int i;
		for(i=0;i<pm.getModelOthersList().size();i++){
			// Only the first parameter set of each "others" entry is used on load.
			OthersParameter firstOther   = (OthersParameter) ((OthersModelList)(pm.getModelOthersList().get(i))).getOthersParameter().get(0);
			
			if(firstOther.getOthersPath()!=null && !firstOther.getOthersPath().equals("")  ) {
				othersParameterList.add(firstOther);
				// local_cover keeps the list position of the last "others" entry of type 0.
				if(firstOther.getOthersType() ==0)
					local_cover=i;
			}

			editor.putInt("other_item", 0).commit();
			IGeometry iOther=null;			
				
			String otherPath = mThis.getFilesDir().getPath() + "/" + firstOther.getOthersPath();
			if (otherPath != null) {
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
			}

		}
		}
		
		
		
		
		// iHeight exposes the stack height for use outside this method.
		iHeight=height;
		
	}
	
	/**
	 * Each tracking system has its own scale set. System 1 uses factor 1.0 and 3.63, system 2 uses
	 * 0.67 and 2.41. Any other systemID leaves the current values unchanged.
	 */
	private void scaleChanged() {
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
	
	/**
	 * Re-applies scale, position and coordinate system to the loaded geometries after
	 * scaleChanged. No geometry is created or removed here.
	 */
	public void changeAllModelScale(PrinterModel pm) {
		if (mPrint != null) {
			mPrint.setScale(new Vector3d(scale_v, scale_v, scale_v));
			mPrint.setCoordinateSystemID(systemID);
		}
		// Only the tripod height is added to the stack height here.
		int height=0;
		
		Tripod tp = getTripod(pm);
		if (mTripod != null) {
			mTripod.setScale(new Vector3d(scale_bank, scale_bank, scale_bank));
			// tp is read whenever mTripod exists, so getTripod must return the same tripod that
			// loadCurModel used.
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
			// The chosen ADF is read back from preferences, so that value must be a valid position
			// in the ADF list.
			AdfModel firstAdf = (AdfModel) pm.getModelAdfList().get(sp.getInt("adf_item", 0));
			iAdf.setScale(scale_bank);
			iAdf.setTranslation(new Vector3d(f_bank_w * firstAdf.getAdfTranslation_x(), f_bank_w * firstAdf.getAdfTranslation_y(), f_bank_h * (firstAdf.getAdfTranslation_z() + height)));
			iAdf.setCoordinateSystemID(systemID);
		}
		Log.d("ARPRINTER_A4Model",othersParameterList.size()+"::==1");
		Log.d("ARPRINTER_A4Model",otherIGlist.size()+"::==2");
		if (otherIGlist != null && otherIGlist.size()>0  ) {
		// othersParameterList and otherIGlist are read by the same position, so both must hold
		// entries in the same order.
		for(int i=0;i<(int)(othersParameterList.size());i++){
			OthersParameter firstOther   = (OthersParameter) othersParameterList.get(i);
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
			MiddleUnitModel modelMiddleUnit =  (MiddleUnitModel) pm.getModelMiddleUnitList().get(sp.getInt("mu_item", 0));
			iMiddleUnit.setScale(scale_bank);
			iMiddleUnit.setTranslation(new Vector3d(f_bank_w * modelMiddleUnit.getMiddleUnitTranslation_x(), f_bank_w * modelMiddleUnit.getMiddleUnitTranslation_y(), f_bank_h * (modelMiddleUnit.getMiddleUnitTranslation_z() + height)));
			iMiddleUnit.setCoordinateSystemID(systemID);
		}
		if (iLct != null) {
			int lct_item_pos = sp.getInt("lct_item", 0);
			 // When no LCT is chosen, the LCT geometry is left at its previous scale and system.
			 if(lct_item_pos > 0) {
				// A stored lct_item of 0 means no LCT is chosen, so list positions are shifted by
				// one. For example, stored 2 reads list item 1.
				LctModel modelLct =  (LctModel) pm.getModelLctList().get(lct_item_pos - 1);
				iLct.setScale(scale_bank);
				iLct.setTranslation(new Vector3d(f_bank_w * modelLct.getLctTranslation_x(), 0f, f_bank_h * (modelLct.getLctTranslation_z() + height)));
				iLct.setCoordinateSystemID(systemID);
			}
		}
		
	    iHeight=height;
	} 
}
