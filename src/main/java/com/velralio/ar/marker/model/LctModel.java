/*
 * Holds the settings of one LCT option as plain fields with getters and setters. These are an id,
 * a type, a capacity, an image string, a path string, a translation on three axes and a rotation
 * about x only. Nothing here validates values, so unset numbers read as 0 and unset strings as
 * null. An instance is what OptionsChooseListener.chooseLct receives.
 */
package com.velralio.ar.marker.model;

/**
 * Lct的Model
 */
public class LctModel {

    private int lctId;
    private String lctImage;
    private int lctType;
    private int lctCapacity;
    private String lctPath;
    /**
     * Translation values are stored unchanged; no units, scaling or range checks happen in this
     * class.
     */
    private float lctTranslation_x;
    private float lctTranslation_y;
    private float lctTranslation_z;
    /**
     * Only rotation about x is held; the class has no y or z rotation fields.
     */
    private float lctRotation_x;


    public int getLctId() {
        return lctId;
    }

    public void setLctId(int lctId) {
        this.lctId = lctId;
    }

    public String getLctImage() {
        return lctImage;
    }

    public void setLctImage(String lctImage) {
        this.lctImage = lctImage;
    }

    public int getLctType() {
        return lctType;
    }

    public void setLctType(int lctType) {
        this.lctType = lctType;
    }

    public int getLctCapacity() {
        return lctCapacity;
    }

    public void setLctCapacity(int lctCapacity) {
        this.lctCapacity = lctCapacity;
    }

    public String getLctPath() {
        return lctPath;
    }

    public void setLctPath(String lctPath) {
        this.lctPath = lctPath;
    }

    public float getLctTranslation_x() {
        return lctTranslation_x;
    }

    public void setLctTranslation_x(float lctTranslation_x) {
        this.lctTranslation_x = lctTranslation_x;
    }

    public float getLctTranslation_y() {
        return lctTranslation_y;
    }

    public void setLctTranslation_y(float lctTranslation_y) {
        this.lctTranslation_y = lctTranslation_y;
    }

    public float getLctTranslation_z() {
        return lctTranslation_z;
    }

    public void setLctTranslation_z(float lctTranslation_z) {
        this.lctTranslation_z = lctTranslation_z;
    }

    public float getLctRotation_x() {
        return lctRotation_x;
    }

    public void setLctRotation_x(float lctRotation_x) {
        this.lctRotation_x = lctRotation_x;
    }
}
