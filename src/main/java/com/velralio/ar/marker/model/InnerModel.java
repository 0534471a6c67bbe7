/*
 * Holds the settings of one inner option as plain fields with getters and setters. These are an
 * id, a type, a capacity, an image string, a path string, a flag string, a translation on three
 * axes and a rotation about x only. Nothing validates or converts values, so unset numbers read as
 * 0 and unset strings as null. An instance is what OptionsChooseListener.chooseInner receives.
 */
package com.velralio.ar.marker.model;

/**
 * inner的Model
 */
public class InnerModel {

    private int innerId;
    private String innerImage;
    private int innerType;
    private int innerCapacity;
    private String innerPath;
    /**
     * A plain String with no checked values. Of the option models in this package, only this one
     * carries a flag.
     */
    private String innerFlag;
    /**
     * Translation values are kept exactly as set; no units or limits are applied here.
     */
    private float innerTranslation_x;
    private float innerTranslation_y;
    private float innerTranslation_z;
    /**
     * Only rotation about x is stored; there are no y or z rotation fields.
     */
    private float innerRotation_x;

    public int getInnerId() {
        return innerId;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public String getInnerImage() {
        return innerImage;
    }

    public void setInnerImage(String innerImage) {
        this.innerImage = innerImage;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public int getInnerCapacity() {
        return innerCapacity;
    }

    public void setInnerCapacity(int innerCapacity) {
        this.innerCapacity = innerCapacity;
    }

    public String getInnerPath() {
        return innerPath;
    }

    public void setInnerPath(String innerPath) {
        this.innerPath = innerPath;
    }

    public String getInnerFlag() {
        return innerFlag;
    }

    public void setInnerFlag(String innerFlag) {
        this.innerFlag = innerFlag;
    }

    public float getInnerTranslation_x() {
        return innerTranslation_x;
    }

    public void setInnerTranslation_x(float innerTranslation_x) {
        this.innerTranslation_x = innerTranslation_x;
    }

    public float getInnerTranslation_y() {
        return innerTranslation_y;
    }

    public void setInnerTranslation_y(float innerTranslation_y) {
        this.innerTranslation_y = innerTranslation_y;
    }

    public float getInnerTranslation_z() {
        return innerTranslation_z;
    }

    public void setInnerTranslation_z(float innerTranslation_z) {
        this.innerTranslation_z = innerTranslation_z;
    }

    public float getInnerRotation_x() {
        return innerRotation_x;
    }

    public void setInnerRotation_x(float innerRotation_x) {
        this.innerRotation_x = innerRotation_x;
    }
}
