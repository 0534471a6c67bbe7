package com.velralio.ar.marker.model;

/**
 * One country of a CountryList, filled by Gson: countryName is an upper-case country code, which
 * also names the flag drawable; buyUrl is the shop address for that country.
 */
public class CountryItem {

	/**
	 * The field names match the JSON keys, which is how Gson fills them.
	 */
	private String countryName;
	private String buyUrl;

	public String getCountryName() {
		return countryName;
	}

	public String getBuyUrl() {
		return buyUrl;
	}
}
