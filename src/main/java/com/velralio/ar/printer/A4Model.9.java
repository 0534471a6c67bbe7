package com.velralio.ar.printer;
import android.content.SharedPreferences;
import android.util.Log;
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

import java.io.File;
import java.util.ArrayList;

public class A4Model extends ARViewActivity implements BankChooseListener,
		OptionsChooseListener, ModelStatusUpdateListener {
	
	Button btn_lct;
	private InnerModel curInner;
	private IGeometry iAdf;
	private IGeometry iInner;
	private IGeometry iMiddleUnit;
	private IGeometry mPrint;
	private IGeometry mTag;
	private A4Model mThis;
	private IGeometry mTripod;
	Rotation rotation;
	SharedPreferences sp;
	ArrayList<PrinterModel> curPmlist = new ArrayList<>();
	ArrayList<IGeometry> bankIGlist = new ArrayList<>();
	ArrayList<IGeometry> otherIGlist = new ArrayList<>();
	ArrayList<OthersParameter> othersParameterList = new ArrayList<>();
	ArrayList<BankModel> bmList = new ArrayList<>();
	ArrayList<IGeometry> geometrys = new ArrayList<>();
	ArrayList<String> list = new ArrayList<>();
	int systemID = 0;
	int flag_mode = 0;
	int flag_a3_bank = 0;
	float scale_bank = 0.0053F;
	float scale_tag = 0.5F;
	float f_tag_w = 0.67F;
	float f_tag_h = 0.67F;
	float f_bank_w = 0.67F;
	float f_bank_h = 0.67F;
	public int iHeight = 0;
	
	// Rebuilds the scene geometry for the selected banks, tripod, tag, ADF, other parts,
	// inner and middle unit on the rendering thread.
	@Override
	public void chooseBankFlag(String mFlag) {
		flag_a3_bank = 1;
		// The scene is rebuilt on the surface view's render thread because the geometries are
		// created and unloaded through metaioSDK there. UI changes inside are posted back with
		// runOnUiThread.
		mSurfaceView.queueEvent(new Runnable() {
			public void run() {
				int i;
				// Every geometry from the previous build is removed from geometrys and unloaded
				// before the lists are cleared. This keeps geometrys from holding references to
				// unloaded objects.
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
					// The single-slot parts are unloaded but their fields are not set to null. If
					// a later create returns null, the stale reference remains and would be
					// unloaded again on the next call.
					if (mTripod != null) {
						geometrys.remove(mTripod);
						metaioSDK.unloadGeometry(mTripod);
					}
					if (mTag != null) {
						geometrys.remove(mTag);
						metaioSDK.unloadGeometry(mTag);
					}
					if (iAdf != null) {
						geometrys.remove(iAdf);
						metaioSDK.unloadGeometry(iAdf);
					}
					if (iInner != null) {
						geometrys.remove(iInner);
						metaioSDK.unloadGeometry(iInner);
					}
					if (iMiddleUnit != null) {
						geometrys.remove(iMiddleUnit);
						metaioSDK.unloadGeometry(iMiddleUnit);
					}
					
					bankIGlist.clear();
					otherIGlist.clear();
					
					int h = 0;
					int length = mFlag.length();					
					// flag_mode must be a valid index into curPmlist, or this throws
					// IndexOutOfBoundsException on the render thread.
					PrinterModel pm = curPmlist.get(flag_mode);
					
					// tripod
					Tripod tp = getTripod(pm);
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
							// h starts at the tripod height, so all banks and parts stack above
							// the tripod. Without a tripod, h starts at 0.
							h = tp.getTripodHeight();
							geometrys.add(mTripod);
						}						
					}
					Log.e("jj", "banklength:"+length+" "+mFlag+" "+bmList.size());
					// base
					for (i = 0; i < length; i++) {
						// Each character of mFlag is one digit used as an index into bmList, so
						// only banks 0 to 9 can be chosen, and a non-digit throws
						// NumberFormatException. The string order is the stacking order from the
						// bottom up.
						int x = Integer.parseInt(mFlag.substring(i, i + 1));
						Log.e("koko", "mFlag:"+x);
						BankModel bm = bmList.get(x);
						
						// The LCT button is only ever shown here, never hidden, so it stays
						// visible after a later choice without such a bank.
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
								// Each bank is placed at the running height h before its own
								// height is added. For example, with a tripod height of 10 and
								// banks of heights 20 and 30, the banks sit at z = 0.67*10 and
								// 0.67*30, and h ends at 60.
								mBank.setTranslation(new Vector3d(
										0.0f,
										0.0f,
										f_bank_h * h));
								mBank.setRotation(rotation);
								mBank.setCoordinateSystemID(systemID);
								
								// When list holds more than one entry, the new parts are loaded
								// but kept hidden.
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
						// With "cubedisplay" on (the default), the tag is always hidden, whatever
						// the size of list.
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
							// The stored "adf_item" index must be in range for this model's ADF
							// list. It is not clamped.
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
					// mPrint is moved up by the final h so it sits on top of the tripod and every
					// bank. It is dereferenced without a null check, so it must be created before
					// this runs.
					mPrint.setTranslation(new Vector3d(0.0F, 0.0F, f_bank_h * h));
					
					// iHeight keeps the total stack height in model units (not scaled by f_bank_h)
					// for later use outside this method.
					iHeight = h;

			}
		});
	}

}
