/*
 * Carries a version code, two host URL strings, a list of ServerModel entries and a list of
 * ServerType entries through plain accessors with no checks. The lists are stored by reference and
 * start as null.
 */
package com.velralio.ar.marker.model;

import java.util.ArrayList;

public class ServerList {

	private int versionCode;
	private String HOSTURL;
	private String HOSTURLS;
	private ArrayList<ServerModel> list;
	private ArrayList<ServerType> typelist;
	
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
	 * As in ServerCountryList, the parameter hOSTURL differs from HOSTURL only in case, so the
	 * bare assignment sets the field.
	 */
	public void setHOSTURL(String hOSTURL) {
		HOSTURL = hOSTURL;
	}
	public ArrayList<ServerModel> getList() {
		return list;
	}
	public void setList(ArrayList<ServerModel> list) {
		this.list = list;
	}
	public ArrayList<ServerType> getTypelist() {
		return typelist;
	}
	public void setTypelist(ArrayList<ServerType> typelist) {
		this.typelist = typelist;
	}
	public String getHOSTURLS() {
		return HOSTURLS;
	}
	public void setHOSTURLS(String hOSTURLS) {
		HOSTURLS = hOSTURLS;
	}
    
}
