/*
 * Serializable holder for a country reply: a list of CountryDetailBean entries and the raw
 * response string, both null until their setters run.
 */
package com.garbeza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryBean implements Serializable {
    private ArrayList<CountryDetailBean> countryBeansArrayList;
    private String responseString;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<CountryDetailBean> getCountryBeansArrayList() {
        return countryBeansArrayList;
    }

    public void setCountryBeansArrayList(ArrayList<CountryDetailBean> countryBeansArrayList) {
        this.countryBeansArrayList = countryBeansArrayList;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
