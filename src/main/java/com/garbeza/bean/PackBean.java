/*
 * Holds a pack reply: the response string and reason, the total balance with its currency and
 * validity, and the list of DetailPackBean entries for the individual packs. Balance, currency and
 * validity are kept as text, with no parsing or checks here.
 */
package com.garbeza.bean;

import java.util.ArrayList;

public class PackBean {

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;



    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    private  String totalBalance;

    private String currency;
    private String validity;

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

    /**
     * The list is null until set and is returned without copying, so changes made through the
     * getter are seen by every holder of this bean.
     */
    private ArrayList<DetailPackBean> detailPackBeansArrayList;

    public ArrayList<DetailPackBean> getDetailPackBeansArrayList() {
        return detailPackBeansArrayList;
    }

    public void setDetailPackBeansArrayList(ArrayList<DetailPackBean> detailPackBeansArrayList) {
        this.detailPackBeansArrayList = detailPackBeansArrayList;
    }

    private String responseString;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
