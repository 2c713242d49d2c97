/*
 * Holds five text fields of a pack purchase result, each with its own getter and setter. Every
 * value, the balance included, is a String, so any caller that needs a number must parse it.
 */
package com.garbeza.bean;

public class BuyPackBean {
    /**
     * Each field stays null until its setter runs, and nothing here checks or converts a value.
     */
    private String responseString;
    private String reason;
    private String totalBalance;
    private String currency;
    private String validity;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
