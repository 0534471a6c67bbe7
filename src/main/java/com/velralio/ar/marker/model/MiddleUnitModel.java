/*
 * Holds the settings of one middle unit as plain fields with getters and setters. These are an id,
 * a type, a capacity, an image string, a path string, a translation on three axes and a rotation
 * about x. It also keeps a map from string keys to int arrays. Unset numbers read as 0, and unset
 * strings and the map read as null. An instance is what OptionsChooseListener.chooseMiddleUnit
 * receives.
 */
package com.velralio.ar.marker.model;

import java.util.HashMap;

/**
 * middleUnit的Model
 */
public class MiddleUnitModel {

    private int middleUnitId;
    private String middleUnitImage;
    private int middleUnitType;
    private int middleUnitCapacity;
    private String middleUnitPath;
    /**
     * Translation values are kept exactly as set, with no units or limits applied here.
     */
    private float middleUnitTranslation_x;
    private float middleUnitTranslation_y;
    private float middleUnitTranslation_z;
    /**
     * Only rotation about x is stored; there are no y or z rotation fields.
     */
    private float middleUnitRotation_x;
    /**
     * The map is stored and returned by reference, so adding, removing or editing entries or their
     * int arrays through the getter changes this model's data directly. Nothing checks keys or
     * array lengths.
     */
    private HashMap<String, int[]> middleUnitAnimation;

    public int getMiddleUnitId() {
        return middleUnitId;
    }

    public void setMiddleUnitId(int middleUnitId) {
        this.middleUnitId = middleUnitId;
    }

    public String getMiddleUnitImage() {
        return middleUnitImage;
    }

    public void setMiddleUnitImage(String middleUnitImage) {
        this.middleUnitImage = middleUnitImage;
    }

    public int getMiddleUnitType() {
        return middleUnitType;
    }

    public void setMiddleUnitType(int middleUnitType) {
        this.middleUnitType = middleUnitType;
    }

    public int getMiddleUnitCapacity() {
        return middleUnitCapacity;
    }

    public void setMiddleUnitCapacity(int middleUnitCapacity) {
        this.middleUnitCapacity = middleUnitCapacity;
    }

    public String getMiddleUnitPath() {
        return middleUnitPath;
    }

    public void setMiddleUnitPath(String middleUnitPath) {
        this.middleUnitPath = middleUnitPath;
    }

    public float getMiddleUnitTranslation_x() {
        return middleUnitTranslation_x;
    }

    public void setMiddleUnitTranslation_x(float middleUnitTranslation_x) {
        this.middleUnitTranslation_x = middleUnitTranslation_x;
    }

    public float getMiddleUnitTranslation_y() {
        return middleUnitTranslation_y;
    }

    public void setMiddleUnitTranslation_y(float middleUnitTranslation_y) {
        this.middleUnitTranslation_y = middleUnitTranslation_y;
    }

    public float getMiddleUnitTranslation_z() {
        return middleUnitTranslation_z;
    }

    public void setMiddleUnitTranslation_z(float middleUnitTranslation_z) {
        this.middleUnitTranslation_z = middleUnitTranslation_z;
    }

    public float getMiddleUnitRotation_x() {
        return middleUnitRotation_x;
    }

    public void setMiddleUnitRotation_x(float middleUnitRotation_x) {
        this.middleUnitRotation_x = middleUnitRotation_x;
    }

    public HashMap<String, int[]> getMiddleUnitAnimation() {
        return middleUnitAnimation;
    }

    public void setMiddleUnitAnimation(HashMap<String, int[]> middleUnitAnimation) {
        this.middleUnitAnimation = middleUnitAnimation;
    }
}
