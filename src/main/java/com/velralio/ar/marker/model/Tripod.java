/*
 * Holds one tripod entry as a mutable bean. It stores an id, a name, a path, an int height and an
 * int flag, each reached through a plain getter and setter with no validation.
 */
package com.velralio.ar.marker.model;

/**
 * 
 * 功能描述:三脚架类
 */

public class Tripod {

    private int tripodId;

    private String tripodName;

    private String tripodPath;

    /**
     * No unit is fixed here, and any int, including a negative one, is accepted.
     */
    private int tripodHeight;

    // 是否需要三脚架
    private int tripodisNeeded;

    public int getTripodId() {
        return tripodId;
    }

    public void setTripodId(int tripodId) {
        this.tripodId = tripodId;
    }

    public String getTripodName() {
        return tripodName;
    }

    public void setTripodName(String tripodName) {
        this.tripodName = tripodName;
    }

    public String getTripodPath() {
        return tripodPath;
    }

    public void setTripodPath(String tripodPath) {
        this.tripodPath = tripodPath;
    }

    public int getTripodHeight() {
        return tripodHeight;
    }

    public void setTripodHeight(int tripodHeight) {
        this.tripodHeight = tripodHeight;
    }

    /**
     * Returns whatever int was stored, not a boolean, so a caller must interpret the value itself.
     */
    public int getTripodisNeeded() {
        return tripodisNeeded;
    }

    public void setTripodisNeeded(int tripodisNeeded) {
        this.tripodisNeeded = tripodisNeeded;
    }

}
