/*
 * Describes one model with an integer id, a version and capability codes, string sizes, option
 * lists, a Tripod, an animation map keyed by string and tag offsets on x and z, plus six
 * ModelLocation references. All members are plain getters and setters that store and return
 * references unchanged, with no validation and no link between fields. For example, nothing ties
 * bankMax or modelInitNoBank to the size of modelBankList. Unset lists, the map and the references
 * read as null, ints read as 0, and modelTag reads as an empty string.
 */
package com.velralio.ar.marker.model;

import java.util.ArrayList;
import java.util.HashMap;

public class PrinterModel {


	private int modelId;
	private int modelVersion;
	private String modelPaperSize;
	private String modelCubeSize;
	private int modelOsWin;
	private int modelOsMac;
	/**
	 * The explicit 0 equals the int default, so all five OS fields here start at 0, unlike the -1
	 * start of the OS fields in ModelLocation.
	 */
	private int modelOsUnix=0;
	private int modelOsAndroid;
	private int modelOsIOS;
	private int modelCopy;
	private int modelPrint;
	private int modelScan;
	private int modelFax;
	private int modelFeeder;
	private int modelInitNoBank;
	private int modelA4Option;
	private ArrayList<BankModel> modelBankList;
	private ArrayList<AdfModel> modelAdfList;
	private ArrayList<InnerModel> modelInnerList;
	private ArrayList<MiddleUnitModel> modelMiddleUnitList;
	private ArrayList<LctModel> modelLctList;
	private Tripod tripod;
	/**
	 * The map and its int arrays are kept by reference. getAnimation returns that same map, so
	 * changes callers make through it alter this model. HashMap.get returns null for any key that
	 * was never put.
	 */
	private HashMap<String, int[]> animation;
	private int bankMax;
	private float tagTranslation_x;
	/**
	 * Only x and z offsets are stored for the tag; there is no y offset field.
	 */
	private float tagTranslation_z;
	/**
	 * Defaults to an empty string, so getModelTag returns a non-null value until a setter stores
	 * null.
	 */
	private String modelTag= "";
	private ArrayList<OthersModelList> modelOthersList;
	
	public ModelLocation getCN() {
		return CN;
	}
	/**
	 * The parameter name differs from the field only in case, which lets the bare assignment reach
	 * the field. Giving the parameter the field's exact name would turn this into a
	 * self-assignment and leave the field null. The other five setters in this group rely on the
	 * same difference.
	 */
	public void setCN(ModelLocation cN) {
		CN = cN;
	}
	public ModelLocation getJP() {
		return JP;
	}
	public void setJP(ModelLocation jP) {
		JP = jP;
	}
	public ModelLocation getUS() {
		return US;
	}
	public void setUS(ModelLocation uS) {
		US = uS;
	}
	public ModelLocation getEU() {
		return EU;
	}
	public void setEU(ModelLocation eU) {
		EU = eU;
	}
	public ModelLocation getAP() {
		return AP;
	}
	public void setAP(ModelLocation aP) {
		AP = aP;
	}
	public ModelLocation getLA() {
		return LA;
	}
	public void setLA(ModelLocation lA) {
		LA = lA;
	}
	/**
	 * These six fields are declared after their accessors. Field order has no effect on the
	 * accessors in Java, and each field stays null until its setter runs.
	 */
	private ModelLocation CN;
	private ModelLocation JP;
	private ModelLocation US;
	private ModelLocation EU;
	private ModelLocation AP;
	private ModelLocation LA;
	
	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	public int getModelVersion() {
		return modelVersion;
	}
	public void setModelVersion(int modelVersion) {
		this.modelVersion = modelVersion;
	}
	public String getModelPaperSize() {
		return modelPaperSize;
	}
	public void setModelPaperSize(String modelPaperSize) {
		this.modelPaperSize = modelPaperSize;
	}
	public String getModelCubeSize() {
		return modelCubeSize;
	}
	public void setModelCubeSize(String modelCubeSize) {
		this.modelCubeSize = modelCubeSize;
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
	
	public int getModelCopy() {
		return modelCopy;
	}
	public void setModelCopy(int modelCopy) {
		this.modelCopy = modelCopy;
	}
	public int getModelPrint() {
		return modelPrint;
	}
	public void setModelPrint(int modelPrint) {
		this.modelPrint = modelPrint;
	}
	public int getModelScan() {
		return modelScan;
	}
	public void setModelScan(int modelScan) {
		this.modelScan = modelScan;
	}
	public int getModelFax() {
		return modelFax;
	}
	public void setModelFax(int modelFax) {
		this.modelFax = modelFax;
	}
	public ArrayList<BankModel> getModelBankList() {
		return modelBankList;
	}
	public void setModelBankList(ArrayList<BankModel> modelBankList) {
		this.modelBankList = modelBankList;
	}
	public Tripod getTripod() {
		return tripod;
	}
	public void setTripod(Tripod tripod) {
		this.tripod = tripod;
	}
	public HashMap<String, int[]> getAnimation() {
		return animation;
	}
	public void setAnimation(HashMap<String, int[]> animation) {
		this.animation = animation;
	}

	/**
	 * Stored independently of modelBankList; setting one never updates the other.
	 */
	public int getBankMax() {
		return bankMax;
	}
	public void setBankMax(int bankMax) {
		this.bankMax = bankMax;
	}
	
	public float getTagTranslation_x() {
		return tagTranslation_x;
	}
	public void setTagTranslation_x(float tagTranslation_x) {
		this.tagTranslation_x = tagTranslation_x;
	}
	public float getTagTranslation_z() {
		return tagTranslation_z;
	}
	public void setTagTranslation_z(float tagTranslation_z) {
		this.tagTranslation_z = tagTranslation_z;
	}
	public String getModelTag() {
		return modelTag;
	}
	public void setModelTag(String modelTag) {
		this.modelTag = modelTag;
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
	public ArrayList<OthersModelList> getModelOthersList() {
		return modelOthersList;
	}
	public void setModelOthersList(ArrayList<OthersModelList> modelOthersList) {
		this.modelOthersList = modelOthersList;
	}
	public int getModelInitNoBank() {
		return modelInitNoBank;
	}
	public void setModelInitNoBank(int modelInitNoBank) {
		this.modelInitNoBank = modelInitNoBank;
	}
	public int getModelA4Option() {
		return modelA4Option;
	}
	public void setModelA4Option(int modelA4Option) {
		this.modelA4Option = modelA4Option;
	}
	public int getModelFeeder() {
		return modelFeeder;
	}
	public void setModelFeeder(int modelFeeder) {
		this.modelFeeder = modelFeeder;
	}
    
}
