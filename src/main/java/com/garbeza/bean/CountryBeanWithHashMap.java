/*
 * Serializable holder pairing a String-to-String map of countries with a response string, a keyed
 * form of what CountryBean holds as a list. The getter returns the stored map itself, not a copy.
 */
package com.garbeza.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CountryBeanWithHashMap implements Serializable {
    private HashMap<String, String> countryHashMap;
    private String responseString;

    public HashMap<String, String> getCountryHashMap() {
        return countryHashMap;
    }

    public void setCountryHashMap(HashMap<String, String> countryHashMap) {
        this.countryHashMap = countryHashMap;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
