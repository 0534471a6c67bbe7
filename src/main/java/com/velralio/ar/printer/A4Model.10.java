package com.velralio.ar.printer;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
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
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.Tripod;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity that shows a printer model in AR and stacks the optional tripod, banks, tag, ADF, inner
 * and other parts on top of it.
 */
public class A4Model extends ARViewActivity implements BankChooseListener,
		OptionsChooseListener, ModelStatusUpdateListener {
	/**
	 * 存放由于切换 Bank 模型切换显示的 Geometry
	 * */
	ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();

	/**
	 * 存放由于切换 Bank 模型切换显示的其他模型参数
	 * */
	ArrayList<OthersParameter> othersParameterList = new ArrayList<OthersParameter>();

	ArrayList<BankModel> bmList = new ArrayList<BankModel>();

	ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
	ArrayList<IGeometry> bankIGlist = new ArrayList<IGeometry>();
	ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();

	Rotation rotation;

	/**geometrytag*/
	private IGeometry mTag;
	private IGeometry iAdf;
	private IGeometry iInner;
	private IGeometry iLct;
	private IGeometry iMiddleUnit;
	private IGeometry mPrint;
	private IGeometry mTripod;
	private InnerModel curInner;
	private A4Model mThis;
	float scale_bank = 0.0053f;
	float scale_tag = 0.5f;
	float f_tag_w = 0.67f;
	float f_tag_h = 0.67f;
	float f_bank_w = 0.67f;
	float f_bank_h = 0.67f;
	float f_trip_h = 0.67f;
	int flag_mode = 0;

	int flag_a3_bank = 0;

	SharedPreferences.Editor editor;
	SharedPreferences sp;
	Button btn_mu;
	Button btn_lct;
	Button btn_print;

	int systemID = 0;
	public int iHeight = 0;
	ArrayList<String> list = new ArrayList<String>();

	@Override
	public void chooseBankNoFinisherFlag(String flag) {
		// Clears the A3 bank state and turns off options that do not apply to this layout, so the
		// saved item choices agree with the buttons.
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
		final String fakeMode = flag;
		// Geometry is created and unloaded on the render thread through queueEvent. Button changes
		// inside it go back to the UI thread through runOnUiThread.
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
					// Only the middle unit is set to null here, so it stays absent until it is
					// chosen again. The other fields are reassigned below.
					iMiddleUnit = null;
				}
				if (iLct != null) {
					geometrys.remove(iLct);
					metaioSDK.unloadGeometry(iLct);
				}

				// The lists are cleared only after unloading, because the loops above read them.
				bankIGlist.clear();
				otherIGlist.clear();

				int height = 0;
				// flag_mode must be a valid index into curPmlist.
				PrinterModel pm = curPmlist.get(flag_mode);
				Tripod tp = getTripod(pm);

				int banklength = fakeMode.length();
				// Put the printer back at the origin first. If a tripod is loaded, it is raised to
				// sit on top of it.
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
						// height counts the stack in model units, and positions are scaled by
						// f_bank_h. Example: a tripod of height 10 and banks of height 5 put bank
						// 1 at z = 0.67 * 10 = 6.7 and bank 2 at 0.67 * 15 = 10.05.
						height += tp.getTripodHeight();
					}
				}
				Log.e("koko", "banklength:" + banklength + " " + fakeMode + " "
						+ bmList.size());
				for (int i = 0; i < banklength; i++) {
					// Only single digits are read, so at most ten bank types can be used. A
					// non-digit character throws NumberFormatException, and an index past bmList
					// throws.
					int bankIndex = Integer.parseInt(fakeMode.substring(i, i + 1));
					BankModel bm = bmList.get(bankIndex);
					String bankPath = mThis.getFilesDir().getPath()
							+ "/" + bm.getBankPath();

					if (bankPath != null && !bankPath.equals("")) {
						IGeometry mBank = metaioSDK.createGeometry(bankPath);
						if (mBank != null) {
							mBank.setScale(new Vector3d(scale_bank,
									scale_bank, scale_bank));
							// Each bank is placed at the height of everything loaded below it,
							// then adds its own height.
							mBank.setTranslation(new Vector3d(0, 0, f_bank_h * height));
							mBank.setRotation(rotation);
							mBank.setCoordinateSystemID(systemID);
							// When list holds more than one entry, new parts load hidden. The same
							// rule is used for the tag, ADF, others and inner parts below.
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
					// Tag, ADF, others and inner offsets are relative to the top of the bank
					// stack, so they move up with it.
					mTag.setTranslation(new Vector3d(f_tag_w*pm.getTagTranslation_x(), 0, f_tag_h
							* (pm.getTagTranslation_z() + height)));
					mTag.setRotation(rotation);
					mTag.setCoordinateSystemID(systemID);
					// The tag stays hidden unless "cubedisplay" is set to false. A missing key
					// counts as true.
					if (sp.getBoolean("cubedisplay", true))
						mTag.setVisible(false);
					else if (list.size() > 1)
						mTag.setVisible(false);
					else
						mTag.setVisible(true);
					geometrys.add(mTag);
				}

				if (pm.getModelAdfList() != null && pm.getModelAdfList().size() > 0) {
					AdfModel curAdf = (AdfModel) pm.getModelAdfList().get(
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
						// Rotation x is a multiple of pi, so 0.5 turns the part by 90 degrees.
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

				// An inner with flag "1" is not reused. Instead the model's inner of type 6 is
				// looked for.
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
							// If several inners have type 6, the last one wins.
							if (innerTmp.getInnerType() == 6) {
								innerFlag = true;
								innerFlagID = innerTmp.getInnerId();
							}
						}

						if (innerFlag) {
							// The innerId of that inner is used as its position in
							// getModelInnerList.
							curInner = (InnerModel) pm.getModelInnerList().get(innerFlagID);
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
							// When there is no type-6 inner, print is enabled again and no inner
							// part is shown.
							curInner = null;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									btn_print.setEnabled(true);
									if (Build.VERSION.SDK_INT > 11) {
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
								if (Build.VERSION.SDK_INT > 11) {
									btn_print.setAlpha(1.0f);
								} else {
									btn_print.getBackground().setAlpha(255);
								}
							}
						});
					}
				}

				// The printer ends up on top of the whole stack, which includes the tripod when
				// one is loaded.
				mPrint.setTranslation(new Vector3d(0, 0, f_bank_h * height));

				// 存储 Bank 的高度
				iHeight = height;

			}
		});

	}
}
