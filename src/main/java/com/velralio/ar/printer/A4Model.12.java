package com.velralio.ar.printer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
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
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.marker.model.PrinterModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class A4Model extends ARViewActivity implements BankChooseListener,
		OptionsChooseListener, ModelStatusUpdateListener {
	ArrayList<PrinterModel> curPmlist = new ArrayList<PrinterModel>();
	ArrayList<IGeometry> otherIGlist = new ArrayList<IGeometry>();
	ArrayList<OthersParameter> othersParameterList = new ArrayList<OthersParameter>();
	ArrayList<IGeometry> geometrys = new ArrayList<IGeometry>();
	ArrayList<String> list = new ArrayList<String>();

	private InnerModel curInner;

	int systemID = 0;
	int flag_mode = 0;
	int flag_a3_inner = 0;

	SharedPreferences sp;
	SharedPreferences.Editor editor;

	Button btn_print;
	Button btn_mu;

	private IGeometry iAdf;
	private IGeometry iMiddleUnit;
	private IGeometry iInner;
	private IGeometry iLct;
	private A4Model mThis;
	float scale_bank = 0.0053f;
	float f_bank_w = 0.67f;
	float f_bank_h = 0.67f;
	public int iHeight = 0;
	public int local_cover = 0;

	@Override
	public void chooseAdf(final AdfModel mAdf) {
		// Geometry is created and unloaded on the render thread through queueEvent, so it is
		// ordered with drawing and with the other choose* calls.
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
					// x and y are scaled by f_bank_w. z is offset by iHeight before scaling by
					// f_bank_h. For example, z = 10 and iHeight = 5 give 0.67 * 15 = 10.05.
					iAdf.setTranslation(new Vector3d(f_bank_w
							* mAdf.getAdfTranslation_x(), f_bank_w
							* mAdf.getAdfTranslation_y(), f_bank_h
							* (mAdf.getAdfTranslation_z() + iHeight)));
					// The rotation value is multiplied by pi, so it counts half turns. A value of
					// 0.5 gives pi/2 radians, a quarter turn about x.
					iAdf.setRotation(new Rotation(3.1415927f
							* mAdf.getAdfRotation_x(), 0, 0));
					iAdf.setCoordinateSystemID(systemID);
					// While list holds more than one entry, new geometry starts hidden; otherwise
					// it is shown at once.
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
				// Every image in otherIGlist is unloaded and the whole set is rebuilt from
				// othersParameterList. A single option change therefore reloads all the others
				// images.
				initModelAnim();
				for (int i = 0; i < otherIGlist.size(); i++) {
					if (otherIGlist.get(i) != null) {
						geometrys.remove(otherIGlist.get(i));
						metaioSDK.unloadGeometry(otherIGlist.get(i));
					}
				}
				otherIGlist.clear();

				OthersParameter other;

				// The entry with flag 0 is used. If the first entry's flag is not 0, index 1 is
				// read, so mOthers must then hold at least two entries.
				if (mOthers.get(0).getFlag() == 0) {
					other = mOthers.get(0);
				} else {
					other = mOthers.get(1);
				}

				// Only a non-empty othersParameterList is updated here. The entry is swapped in
				// place of any with the same option id, and it is kept only when its path is
				// non-empty.
				if (othersParameterList != null && othersParameterList.size() > 0) {
					for (int i = 0; i < othersParameterList.size(); i++) {
						if (othersParameterList.get(i).getOthersOptionId() == other
								.getOthersOptionId()) {
							// Removing while moving forward skips the element that shifts into
							// slot i.
							othersParameterList.remove(i);
						}
					}
					if (other.getOthersPath() != null
							&& !other.getOthersPath().equals("")) {
						othersParameterList.add(other);
					}

					// local_cover ends up as the index of the last entry with type 0. It keeps its
					// old value if no entry has type 0.
					for (int i = 0; i < othersParameterList.size(); i++) {
						if (othersParameterList.get(i).getOthersType() == 0) {
							local_cover = i;
						}
					}
				}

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
							iOther.setRotation(new Rotation(3.1415927f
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

	/**
	 * Choosing an inner dims the print button. An inner flag of 0 also dims the middle-unit
	 * button, and any other flag enables it. The scene is then rebuilt from the saved adf_item and
	 * mu_item selections.
	 */
	@Override
	public void chooseInner(final InnerModel mInner) {
		this.curInner = mInner;
		// parseInt throws NumberFormatException when the inner flag is not an integer string.
		flag_a3_inner = Integer.parseInt(mInner.getInnerFlag());
		btn_print.setEnabled(false);
		// From API 11 the view alpha is used. Older versions dim the background instead, where 200
		// of 255 is about 0.78.
		if (Build.VERSION.SDK_INT >= 11) {
			btn_print.setAlpha(0.6f);
		} else {
			btn_print.getBackground().setAlpha(200);
		}

		if (flag_a3_inner == 0) {
			// The button is dimmed only when its alpha is not already exactly 0.6f, so repeated
			// calls leave it as it is.
			if (btn_mu.getAlpha() != 0.6f) {
				btn_mu.setEnabled(false);
				if (Build.VERSION.SDK_INT >= 11) {
					btn_mu.setAlpha(0.6f);
				} else {
					btn_mu.getBackground().setAlpha(200);
				}
			}
		} else {
			btn_mu.setEnabled(true);
			if (Build.VERSION.SDK_INT >= 11) {
				btn_mu.setAlpha(1f);
			} else {
				btn_mu.getBackground().setAlpha(255);
			}
		}

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// The flag is parsed again on the render thread from the same mInner that was read
				// above.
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
					// Set to null so chooseNoInner and later rebuilds do not unload this geometry
					// a second time.
					iMiddleUnit = null;
				}

				otherIGlist.clear();

				// flag_mode selects the current printer in curPmlist and must be a valid index
				// into it.
				PrinterModel pm = curPmlist.get(flag_mode);
				if (pm.getModelAdfList() != null
						&& pm.getModelAdfList().size() > 0) {
					// The saved adf_item index must lie within this printer's ADF list.
					AdfModel firstAdf = (AdfModel) pm.getModelAdfList().get(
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
						iAdf.setRotation(new Rotation(3.1415927f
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
								iOther.setRotation(new Rotation(3.1415927f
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

				// With flag 1, the inner is placed at z = 0, ignoring its own z and iHeight, and a
				// middle unit is added. Any other flag places it at its own z plus iHeight, with
				// no middle unit.
				if (flag == 1) {
					if (iInner != null) {
						iInner.setScale(scale_bank);
						iInner.setTranslation(new Vector3d(f_bank_w
								* mInner.getInnerTranslation_x(), f_bank_w
								* mInner.getInnerTranslation_y(), 0));
						iInner.setRotation(new Rotation(3.1415927f
								* curInner.getInnerRotation_x(), 0, 0));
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
						MiddleUnitModel firstMiddleUnit = (MiddleUnitModel) curPmlist
								.get(flag_mode).getModelMiddleUnitList()
								.get(sp.getInt("mu_item", 0));
						// This writes back the value it just read, so mu_item now exists in the
						// preferences with the value in use.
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
							iMiddleUnit.setRotation(new Rotation(3.1415927f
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
						iInner.setRotation(new Rotation(3.1415927f
								* curInner.getInnerRotation_x(), 0, 0));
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

	/**
	 * This clears the inner and middle unit and enables printing again. mu_item is reset to 0 only
	 * when the middle-unit button was not already dimmed.
	 */
	@Override
	public void chooseNoInner() {
		flag_a3_inner = 0;
		if (btn_mu.getAlpha() != 0.6f) {
			btn_mu.setEnabled(false);
			if (Build.VERSION.SDK_INT >= 11) {
				btn_mu.setAlpha(0.6f);
			} else {
				btn_mu.getBackground().setAlpha(200);
			}
			editor.putInt("mu_item", 0).commit();
		}
		this.curInner = null;
		btn_print.setEnabled(true);
		if (Build.VERSION.SDK_INT >= 11) {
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
				}
				if (iMiddleUnit != null) {
					geometrys.remove(iMiddleUnit);
					metaioSDK.unloadGeometry(iMiddleUnit);
					// Cleared so chooseInner does not unload it again.
					iMiddleUnit = null;

				}
			}
		});
	}

	/**
	 * This replaces the middle-unit geometry. It does not check flag_a3_inner, so callers decide
	 * whether a middle unit applies.
	 */
	@Override
	public void chooseMiddleUnit(final MiddleUnitModel mMiddelUnit) {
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
					iMiddleUnit.setRotation(new Rotation(3.1415927f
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
					// The LCT takes only its x translation, scaled by f_bank_w. y and z stay 0,
					// and iHeight is not applied.
					iLct.setTranslation(new Vector3d(f_bank_w
							* mLct.getLctTranslation_x(), 0, 0));
					iLct.setRotation(new Rotation(3.1415927f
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
	 * The geometry is unloaded but iLct keeps its reference, and the next chooseLct unloads it
	 * again before replacing it.
	 */
	@Override
	public void chooseNoLct() {
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (iLct != null) {
					geometrys.remove(iLct);
					metaioSDK.unloadGeometry(iLct);
				}
			}
		});
	}

	private String getLocalCountry() {
		String country = Locale.getDefault().getCountry();
		return country;
	}

	/**
	 * A dialog appears only when both title and text are non-empty. url is passed on as received
	 * and may be null.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String title = intent.getStringExtra("title");
		String text = intent.getStringExtra("text");
		final String url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title)) {
			showDialog(title, text, url);
		}
	}

}
