/*
 * Holds one mutable set of descriptive data for a model: text fields, integer flags, six integer
 * arrays, six option lists and a Tripod reference. Every member is reached through a plain getter
 * and setter pair that stores or returns the field as is, with no validation, copying or
 * cross-field checks, so fields can be set in any order and any may stay at its default. The only
 * derived output is toString, which joins a fixed subset of the text fields into one line.
 * PrinterModel keeps six references of this type beside its own fields.
 */
package com.velralio.ar.marker.model;

import java.util.ArrayList;

public class ModelLocation {

    /**
     * Like the other String fields without an initializer, this starts as null, and toString
     * prints the text null for any such field it includes.
     */
    private String modelName;
    private String modelDimensions;
    private String modelDimensionsTag;
    private String modelPath;
    private String modelUrl;
    /**
     * Starts as an empty string rather than null, so toString prints "image:" followed by nothing
     * when no image was set, and getModelImage returns a non-null value until a setter stores
     * null.
     */
    private String modelImage = "";
    private String modelResolution;
    private String modelNetwork;
    private String modelBuyUrl;
    private String modelPaperSize;
    private String modelSpeedColor;
    private String modelSpeedBWhite;
    /**
     * The four interface fields, modelOption and modelEtc start at 0, the same as the Java default
     * for int.
     */
    private int modelIfUSB = 0;
    private int modelIfNIC = 0;
    private int modelIfWIFI = 0;
    private int modelIfBT = 0;
    private int modelOption = 0;
    private int modelEtc = 0;
    /**
     * The five OS fields start at -1 rather than 0, so a read before any setter returns -1. The
     * matching fields in PrinterModel start at 0, so the same unset field reads -1 here and 0
     * there.
     */
    private int modelOsWin = -1;
    private int modelOsMac = -1;
    private int modelOsUnix = -1;
    private int modelOsAndroid = -1;
    private int modelOsIOS = -1;
    private String modelSpeedRange;
    private String modelSpeedBWhiteRange;
    /**
     * Has no initializer, so it reads 0 until set, unlike the OS fields above.
     */
    private int modelFeeder;
    private Tripod tripod;
    /**
     * The six arrays start as null. Each setter keeps the caller's array itself, so later writes
     * to that array by any holder show through the matching getter.
     */
    private int[] modelAdf;
    private int[] modelBank;
    private int[] modelInner;
    private int[] modelMiddleUnit;
    private int[] modelLct;
    private int[] modelOthers;
    /**
     * The six lists start as null, not empty, so callers must check for null before iterating.
     * Setters store the given list reference and getters return that same list, so adding to a
     * returned list changes this object.
     */
    private ArrayList<BankModel> modelBankList;
    private ArrayList<AdfModel> modelAdfList;
    private ArrayList<InnerModel> modelInnerList;
    private ArrayList<MiddleUnitModel> modelMiddleUnitList;
    private ArrayList<LctModel> modelLctList;
    private ArrayList<OthersModelList> modelOthersList;


    public String getModelName() {
        return modelName;
    }
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    public String getModelDimensions() {
        return modelDimensions;
    }
    public void setModelDimensions(String modelDimensions) {
        this.modelDimensions = modelDimensions;
    }
    public String getModelPath() {
        return modelPath;
    }
    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
    public String getModelUrl() {
        return modelUrl;
    }
    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }
    public String getModelImage() {
        return modelImage;
    }
    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }
    public String getModelResolution() {
        return modelResolution;
    }
    public void setModelResolution(String modelResolution) {
        this.modelResolution = modelResolution;
    }
    public String getModelNetwork() {
        return modelNetwork;
    }
    public void setModelNetwork(String modelNetwork) {
        this.modelNetwork = modelNetwork;
    }
    public String getModelBuyUrl() {
		return modelBuyUrl;
	}
	public void setModelBuyUrl(String modelBuyUrl) {
		this.modelBuyUrl = modelBuyUrl;
	}
	public String getModelPaperSize() {
        return modelPaperSize;
    }
    public void setModelPaperSize(String modelPaperSize) {
        this.modelPaperSize = modelPaperSize;
    }
    public String getModelSpeedColor() {
        return modelSpeedColor;
    }
    public void setModelSpeedColor(String modelSpeedColor) {
        this.modelSpeedColor = modelSpeedColor;
    }
    public String getModelSpeedBWhite() {
        return modelSpeedBWhite;
    }
    public void setModelSpeedBWhite(String modelSpeedBWhite) {
        this.modelSpeedBWhite = modelSpeedBWhite;
    }
    public int getModelIfUSB() {
        return modelIfUSB;
    }
    public void setModelIfUSB(int modelIfUSB) {
        this.modelIfUSB = modelIfUSB;
    }
    public int getModelIfNIC() {
        return modelIfNIC;
    }
    public void setModelIfNIC(int modelIfNIC) {
        this.modelIfNIC = modelIfNIC;
    }
    public int getModelIfWIFI() {
        return modelIfWIFI;
    }
    public void setModelIfWIFI(int modelIfWIFI) {
        this.modelIfWIFI = modelIfWIFI;
    }
    public int getModelIfBT() {
        return modelIfBT;
    }
    public void setModelIfBT(int modelIfBT) {
        this.modelIfBT = modelIfBT;
    }
    public int getModelOsWin() {
        return modelOsWin;
    }
    public void setModelOsWin(int modelOsWin) {
        this.modelOsWin = modelOsWin;
    }
    public int getModelOsMac() {
        return modelOsMac;
    }
    public void setModelOsMac(int modelOsMac) {
        this.modelOsMac = modelOsMac;
    }
    public int getModelOsUnix() {
        return modelOsUnix;
    }
    public void setModelOsUnix(int modelOsUnix) {
        this.modelOsUnix = modelOsUnix;
    }
    public int getModelOsAndroid() {
        return modelOsAndroid;
    }
    public void setModelOsAndroid(int modelOsAndroid) {
        this.modelOsAndroid = modelOsAndroid;
    }
    public int getModelOsIOS() {
        return modelOsIOS;
    }
    public void setModelOsIOS(int modelOsIOS) {
        this.modelOsIOS = modelOsIOS;
    }
    public Tripod getTripod() {
        return tripod;
    }
    public void setTripod(Tripod tripod) {
        this.tripod = tripod;
    }
	/**
	 * Returns the stored array itself, not a copy, so writing to one of its elements changes this
	 * object's state.
	 */
	public int[] getModelAdf() {
		return modelAdf;
	}
	public void setModelAdf(int[] modelAdf) {
		this.modelAdf = modelAdf;
	}
	public ArrayList<BankModel> getModelBankList() {
		return modelBankList;
	}
	public void setModelBankList(ArrayList<BankModel> modelBankList) {
		this.modelBankList = modelBankList;
	}
	public int getModelOption() {
		return modelOption;
	}
	public void setModelOption(int modelOption) {
		this.modelOption = modelOption;
	}
	public ArrayList<AdfModel> getModelAdfList() {
		return modelAdfList;
	}
	public void setModelAdfList(ArrayList<AdfModel> modelAdfList) {
		this.modelAdfList = modelAdfList;
	}
	public ArrayList<InnerModel> getModelInnerList() {
		return modelInnerList;
	}
	public void setModelInnerList(ArrayList<InnerModel> modelInnerList) {
		this.modelInnerList = modelInnerList;
	}
	public ArrayList<MiddleUnitModel> getModelMiddleUnitList() {
		return modelMiddleUnitList;
	}
	public void setModelMiddleUnitList(
			ArrayList<MiddleUnitModel> modelMiddleUnitList) {
		this.modelMiddleUnitList = modelMiddleUnitList;
	}
	public ArrayList<LctModel> getModelLctList() {
		return modelLctList;
	}
	public void setModelLctList(ArrayList<LctModel> modelLctList) {
		this.modelLctList = modelLctList;
	}
	public int[] getModelBank() {
		return modelBank;
	}
	public void setModelBank(int[] modelBank) {
		this.modelBank = modelBank;
	}
	public int[] getModelInner() {
		return modelInner;
	}
	public void setModelInner(int[] modelInner) {
		this.modelInner = modelInner;
	}
	public int[] getModelMiddleUnit() {
		return modelMiddleUnit;
	}
	public void setModelMiddleUnit(int[] modelMiddleUnit) {
		this.modelMiddleUnit = modelMiddleUnit;
	}
	public int[] getModelLct() {
		return modelLct;
	}
	public void setModelLct(int[] modelLct) {
		this.modelLct = modelLct;
	}
	public String getModelSpeedRange() {
		return modelSpeedRange;
	}
	public void setModelSpeedRange(String modelSpeedRange) {
		this.modelSpeedRange = modelSpeedRange;
	}
	public int getModelEtc() {
		return modelEtc;
	}
	public void setModelEtc(int modelEtc) {
		this.modelEtc = modelEtc;
	}
	public String getModelSpeedBWhiteRange() {
		return modelSpeedBWhiteRange;
	}
	public void setModelSpeedBWhiteRange(String modelSpeedBWhiteRange) {
		this.modelSpeedBWhiteRange = modelSpeedBWhiteRange;
	}
	public ArrayList<OthersModelList> getModelOthersList() {
		return modelOthersList;
	}
	public void setModelOthersList(ArrayList<OthersModelList> modelOthersList) {
		this.modelOthersList = modelOthersList;
	}
	public int[] getModelOthers() {
		return modelOthers;
	}
	public void setModelOthers(int[] modelOthers) {
		this.modelOthers = modelOthers;
	}
	public int getModelFeeder() {
		return modelFeeder;
	}
	public void setModelFeeder(int modelFeeder) {
		this.modelFeeder = modelFeeder;
	}
	public String getModelDimensionsTag() {
		return modelDimensionsTag;
	}
	public void setModelDimensionsTag(String modelDimensionsTag) {
		this.modelDimensionsTag = modelDimensionsTag;
	}
	/**
	 * Builds the text from name, path, url, image, network, resolution and buy URL only.
	 * Dimensions, speeds, paper size, the int fields, the arrays and the lists are left out. For
	 * example, with only modelName set to "X", the result is "name:X path:null url:null image:
	 * net:null resolution:null buyUrl:null", because string concatenation turns each null field
	 * into the text null and modelImage defaults to "".
	 */
	@Override
    public String toString() {
        return "name:" + modelName + " path:" + modelPath + " url:" + modelUrl
                + " image:" + modelImage + " net:" + modelNetwork + " resolution:"
                +modelResolution+ " buyUrl:" + modelBuyUrl;
                
    }
    
}
