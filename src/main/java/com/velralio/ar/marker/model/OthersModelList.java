/*
 * Pairs an integer id with a list of OthersParameter entries, both set and read through plain
 * accessors. The list reference is stored as given and is null until set.
 */
package com.velralio.ar.marker.model;

import java.util.List;

public class OthersModelList {
	
	private int othersId;
	private List<OthersParameter> othersParameter;
	
	public int getOthersId() {
		return othersId;
	}
	public void setOthersId(int othersId) {
		this.othersId = othersId;
	}
	public List<OthersParameter> getOthersParameter() {
		return othersParameter;
	}
	public void setOthersParameter(List<OthersParameter> othersParameter) {
		this.othersParameter = othersParameter;
	}
	
	

}
