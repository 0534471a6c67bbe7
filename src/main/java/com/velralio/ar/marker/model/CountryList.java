/*
 * Pairs a model id and a region string with a list of CountryItem entries, all held as plain
 * fields.
 */
package com.velralio.ar.marker.model;

import java.util.ArrayList;

/**
 * 所有打印机列表的国家List
 */
public class CountryList {

    private int modelId;
    private String regionList;
    /**
     * The getter returns the same list object that was set, so changes made through it show in
     * this model; it is null until set.
     */
    private ArrayList<CountryItem> countryList;

    public int getModelId() { return modelId; }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getRegionList() {
        return regionList;
    }

    public void setRegionList(String regionList) {
        this.regionList = regionList;
    }

    public ArrayList<CountryItem> getCountryList() { return countryList; }

    public void setCountryList(ArrayList<CountryItem> countryList) {
        this.countryList = countryList;
    }
}
