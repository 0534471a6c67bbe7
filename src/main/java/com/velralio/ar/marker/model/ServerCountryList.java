/*
 * Carries a version code, a list of CountryList entries and two host URL strings through plain
 * accessors. The fields start as 0 or null.
 */
package com.velralio.ar.marker.model;

import java.util.ArrayList;

public class ServerCountryList {

	private int versionCode;
	private ArrayList<CountryList> list;
	private String HOSTURL;
	private String HOSTURLS;
	
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getHOSTURL() {
		return HOSTURL;
	}
	/**
	 * The assignment works because the parameter hOSTURL differs in case from the HOSTURL field.
	 * Matching the names exactly would make it a self-assignment.
	 */
	public void setHOSTURL(String hOSTURL) {
		HOSTURL = hOSTURL;
	}
	public ArrayList<CountryList> getList() {
		return list;
	}
	public void setList(ArrayList<CountryList> list) {
		this.list = list;
	}
	public String getHOSTURLS() {
		return HOSTURLS;
	}
	public void setHOSTURLS(String hOSTURLS) {
		HOSTURLS = hOSTURLS;
	}

}
