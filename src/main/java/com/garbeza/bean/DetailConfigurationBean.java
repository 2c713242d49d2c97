/*
 * Plain data holder for one configuration record: network codes, operator details, SIP proxy,
 * domain and port, dialling codes, call-forwarding values, billing status, status and response
 * string. Every field is a String, each null until its setter runs, so callers must parse any
 * value they need as a number. Unlike the list beans in this package, it does not implement
 * Serializable. Fields are declared between their accessors rather than grouped at the top.
 */
package com.garbeza.bean;

public class DetailConfigurationBean {
    private String mcc;
    private String logo;
    private String show_logo;
    private String mnc;
    private String operator_server;
    private String operator_name;
    private String sipProxy;
    private String sipDomain;
    private String long_code;
    private String short_code;
    /**
     * Raw response text, kept apart from status; the two are set independently and nothing here
     * ties one to the other.
     */
    private String response_string;
    private String status;
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCallForwardingEnable() {
        return callForwardingEnable;
    }

    public void setCallForwardingEnable(String callForwardingEnable) {
        this.callForwardingEnable = callForwardingEnable;
    }

    public String getCallForwardingDisable() {
        return callForwardingDisable;
    }

    public void setCallForwardingDisable(String callForwardingDisable) {
        this.callForwardingDisable = callForwardingDisable;
    }

    /**
     * Enable and disable values are stored as separate text fields; nothing here checks their form
     * or that both are set.
     */
    private String callForwardingEnable;
    private String callForwardingDisable;
    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    private String countryCallingCode;

    public String getBillingStatus() {
        return billingStatus;
    }

    public void setBillingStatus(String billingStatus) {
        this.billingStatus = billingStatus;
    }

    private String billingStatus;

    /**
     * The port is text, so a value such as "5060" must go through Integer.parseInt before use,
     * which throws NumberFormatException for null or non-numeric text.
     */
    public String getSipPort() {
        return sipPort;
    }

    public void setSipPort(String sipPort) {
        this.sipPort = sipPort;
    }

    private String sipPort;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShow_logo() {
        return show_logo;
    }

    public void setShow_logo(String show_logo) {
        this.show_logo = show_logo;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    /**
     * Keeping these codes as text preserves leading zeros: "01" stays "01", whereas an int would
     * become 1.
     */
    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getOperator_server() {
        return operator_server;
    }
    public String getCountry_short_code() {
        return country_short_code;
    }

    public void setCountry_short_code(String country_short_code) {
        this.country_short_code = country_short_code;
    }

    private String country_short_code;

    public void setOperator_server(String operator_server) {
        this.operator_server = operator_server;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getLong_code() {
        return long_code;
    }

    public void setLong_code(String long_code) {
        this.long_code = long_code;
    }

    public String getShort_code() {
        return short_code;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public String getResponse_string() {
        return response_string;
    }

    public void setResponse_string(String response_string) {
        this.response_string = response_string;
    }
}
