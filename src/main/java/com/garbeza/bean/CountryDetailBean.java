/*
 * A Serializable holder for a country's code, name and ISO code as strings, so a whole object can
 * be put into a Bundle.
 */
package com.garbeza.bean;

import java.io.Serializable;

public class CountryDetailBean implements Serializable {
    /**
     * country_code and countryIsoCode are separate free-form strings, and nothing here checks
     * their format or keeps them consistent.
     */
    private String country_code;
    private String country_name;
    private String countryIsoCode;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }
}
