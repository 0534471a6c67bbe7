/*
 * Holds one model record as a mutable bean. Every field is private and is reached only through a
 * plain getter and setter pair. No setter validates, converts or links fields, so any value is
 * stored exactly as given, including null strings and negative ints. The image, name and
 * release-date fields each repeat across the suffixes CN, JP, US, EU, AP and LA, beside the
 * unsuffixed modelImg and modelName. Nothing in the class chooses among these variants, so callers
 * decide which one to read.
 */
package com.velralio.ar.marker.model;

/**
 * 
 * 功能描述:服务器模型参数对象
 */

public class ServerModel {

    /**
     * Defaults to 0 until set, so an unset record cannot be told apart from one whose id really is
     * 0.
     */
    private int modelId;

    private int modelVersion;

    /**
     * Stays null until setModelUrl is called, and the setter accepts any string, including null or
     * empty.
     */
    private String modelUrl;

    private String modelImgCN;

    private String modelImgJP;

    private String modelImgUS;

    /**
     * ServerType carries an int field with the same name, but nothing in either class ties the two
     * together.
     */
    private int modelType;

    private String nameCN;

    private String nameJP;

    private String nameUS;

    private String modelImgEU;

    private String modelImgAP;

    private String modelImgLA;

    private String nameEU;

    private String nameAP;

    private String nameLA;

    /**
     * Kept separate from the suffixed image fields, so setting one of them never updates modelImg,
     * and the reverse holds too.
     */
    private String modelImg;

    /**
     * Works like modelImg: it is independent of nameCN through nameLA, and the class never derives
     * one from the others.
     */
    private String modelName;

    /**
     * This is the only field with an explicit initializer, and false matches the Java default
     * anyway, so it changes only through setBeChoosed.
     */
    private boolean beChoosed = false;

    /**
     * An int status code with no meaning defined here; it reads 0 until set.
     */
    private int installStatus;

    // 版本状态
    private int versionStatus;

    /**
     * Release dates are held as raw strings with no parsing or format check, so a malformed or
     * empty value passes through unchanged.
     */
    private String releaseDateCN;

    private String releaseDateJP;

    private String releaseDateUS;

    private String releaseDateEU;

    private String releaseDateAP;

    private String releaseDateLA;

    /**
     * Defaults to 0, and the setter takes any int without range checks.
     */
    private int firstNoBank;

    public int getModelId() {
        return modelId;
    }

    /**
     * Overwrites without checks, so setting the same id twice simply keeps the last value.
     */
    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public String getModelImgCN() {
        return modelImgCN;
    }

    public void setModelImgCN(String modelImgCN) {
        this.modelImgCN = modelImgCN;
    }

    public String getModelImgJP() {
        return modelImgJP;
    }

    public void setModelImgJP(String modelImgJP) {
        this.modelImgJP = modelImgJP;
    }

    public String getModelImgUS() {
        return modelImgUS;
    }

    public void setModelImgUS(String modelImgUS) {
        this.modelImgUS = modelImgUS;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public String getNameJP() {
        return nameJP;
    }

    public void setNameJP(String nameJP) {
        this.nameJP = nameJP;
    }

    public String getNameUS() {
        return nameUS;
    }

    public void setNameUS(String nameUS) {
        this.nameUS = nameUS;
    }

    public String getModelImgEU() {
        return modelImgEU;
    }

    public void setModelImgEU(String modelImgEU) {
        this.modelImgEU = modelImgEU;
    }

    public String getModelImgAP() {
        return modelImgAP;
    }

    public void setModelImgAP(String modelImgAP) {
        this.modelImgAP = modelImgAP;
    }

    public String getModelImgLA() {
        return modelImgLA;
    }

    public void setModelImgLA(String modelImgLA) {
        this.modelImgLA = modelImgLA;
    }

    public String getNameEU() {
        return nameEU;
    }

    public void setNameEU(String nameEU) {
        this.nameEU = nameEU;
    }

    public String getNameAP() {
        return nameAP;
    }

    public void setNameAP(String nameAP) {
        this.nameAP = nameAP;
    }

    public String getNameLA() {
        return nameLA;
    }

    public void setNameLA(String nameLA) {
        this.nameLA = nameLA;
    }

    public String getModelImg() {
        return modelImg;
    }

    public void setModelImg(String modelImg) {
        this.modelImg = modelImg;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Uses the boolean "is" prefix rather than "get", unlike every other accessor in the class.
     */
    public boolean isBeChoosed() {
        return beChoosed;
    }

    public void setBeChoosed(boolean beChoosed) {
        this.beChoosed = beChoosed;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getReleaseDateCN() {
        return releaseDateCN;
    }

    public void setReleaseDateCN(String releaseDateCN) {
        this.releaseDateCN = releaseDateCN;
    }

    public String getReleaseDateJP() {
        return releaseDateJP;
    }

    public void setReleaseDateJP(String releaseDateJP) {
        this.releaseDateJP = releaseDateJP;
    }

    public String getReleaseDateUS() {
        return releaseDateUS;
    }

    public void setReleaseDateUS(String releaseDateUS) {
        this.releaseDateUS = releaseDateUS;
    }

    public String getReleaseDateEU() {
        return releaseDateEU;
    }

    public void setReleaseDateEU(String releaseDateEU) {
        this.releaseDateEU = releaseDateEU;
    }

    public String getReleaseDateAP() {
        return releaseDateAP;
    }

    public void setReleaseDateAP(String releaseDateAP) {
        this.releaseDateAP = releaseDateAP;
    }

    public String getReleaseDateLA() {
        return releaseDateLA;
    }

    public void setReleaseDateLA(String releaseDateLA) {
        this.releaseDateLA = releaseDateLA;
    }

    public int getFirstNoBank() {
        return firstNoBank;
    }

    public void setFirstNoBank(int firstNoBank) {
        this.firstNoBank = firstNoBank;
    }

}
