/*
 * Holds one entry's image and path strings, a position as three float offsets, a single rotation
 * value about x, two integer codes and a flag. Each sits behind a plain getter and setter with no
 * checks.
 */
package com.velralio.ar.marker.model;

public class OthersParameter {

	private String othersImage;
	private String othersPath;
	private float othersTranslation_x;
	private float othersTranslation_y;
	private float othersTranslation_z;
	/**
	 * Only a rotation about x is stored; unlike translation, there are no y or z rotation fields.
	 */
	private float othersRotation_x;
	private int othersType;
	private int othersOptionId;
	/**
	 * Starts at -1, while othersType and othersOptionId start at the int default 0 and the floats
	 * at 0.0. So -1 is what a read returns until setFlag stores something else.
	 */
	private int flag = -1;
	
	public int getOthersOptionId() {
		return othersOptionId;
	}
	public void setOthersOptionId(int othersOptionId) {
		this.othersOptionId = othersOptionId;
	}
	public String getOthersPath() {
		return othersPath;
	}
	public void setOthersPath(String othersPath) {
		this.othersPath = othersPath;
	}

	public String getOthersImage() {
		return othersImage;
	}
	public void setOthersImage(String othersImage) {
		this.othersImage = othersImage;
	}
	public int getOthersType() {
		return othersType;
	}
	public void setOthersType(int othersType) {
		this.othersType = othersType;
	}
	public float getOthersTranslation_x() {
		return othersTranslation_x;
	}
	public void setOthersTranslation_x(float othersTranslation_x) {
		this.othersTranslation_x = othersTranslation_x;
	}
	public float getOthersTranslation_y() {
		return othersTranslation_y;
	}
	public void setOthersTranslation_y(float othersTranslation_y) {
		this.othersTranslation_y = othersTranslation_y;
	}
	public float getOthersTranslation_z() {
		return othersTranslation_z;
	}
	public void setOthersTranslation_z(float othersTranslation_z) {
		this.othersTranslation_z = othersTranslation_z;
	}
	public float getOthersRotation_x() {
		return othersRotation_x;
	}
	public void setOthersRotation_x(float othersRotation_x) {
		this.othersRotation_x = othersRotation_x;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	
}
