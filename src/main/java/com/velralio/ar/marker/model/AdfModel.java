/*
 * Holds the settings of one ADF option as plain fields with getters and setters. These are an id,
 * a type, a capacity, an image string, a path string, a translation on three axes and a rotation
 * about x only. Nothing here validates or converts values, so unset numbers read as 0 and unset
 * strings as null. An instance is what OptionsChooseListener.chooseAdf receives.
 */
package com.velralio.ar.marker.model;

/**
 * adf的Model
 */
public class AdfModel {

    private int adfId;
    private String adfImage;
    private int adfType;
    private int adfCapacity;
    private String adfPath;
    /**
     * Translation values are stored as given; no units, scaling or range checks are applied here.
     */
    private float adfTranslation_x;
    private float adfTranslation_y;
    private float adfTranslation_z;
    /**
     * Only rotation about x is kept; the class has no y or z rotation fields.
     */
    private float adfRotation_x;

    public int getAdfId() {
        return adfId;
    }

    public void setAdfId(int adfId) {
        this.adfId = adfId;
    }

    public String getAdfImage() {
        return adfImage;
    }

    public void setAdfImage(String adfImage) {
        this.adfImage = adfImage;
    }

    public int getAdfType() {
        return adfType;
    }

    public void setAdfType(int adfType) {
        this.adfType = adfType;
    }

    public int getAdfCapacity() {
        return adfCapacity;
    }

    public void setAdfCapacity(int adfCapacity) {
        this.adfCapacity = adfCapacity;
    }

    public String getAdfPath() {
        return adfPath;
    }

    public void setAdfPath(String adfPath) {
        this.adfPath = adfPath;
    }

    public float getAdfTranslation_x() {
        return adfTranslation_x;
    }

    public void setAdfTranslation_x(float adfTranslation_x) {
        this.adfTranslation_x = adfTranslation_x;
    }

    public float getAdfTranslation_y() {
        return adfTranslation_y;
    }

    public void setAdfTranslation_y(float adfTranslation_y) {
        this.adfTranslation_y = adfTranslation_y;
    }

    public float getAdfTranslation_z() {
        return adfTranslation_z;
    }

    public void setAdfTranslation_z(float adfTranslation_z) {
        this.adfTranslation_z = adfTranslation_z;
    }

    public float getAdfRotation_x() {
        return adfRotation_x;
    }

    public void setAdfRotation_x(float adfRotation_x) {
        this.adfRotation_x = adfRotation_x;
    }
}
