/*
 * Holds a device-list reply: the response string, a reason text and the list of DeviceStatusBean
 * entries.
 */
package com.garbeza.bean;

import java.util.ArrayList;

public class ListOfAllDeviceBean {

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    private String responseString;

    private ArrayList<DeviceStatusBean> deviceStatusBeansArrayList;

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this bean. It is null until the setter is called.
     */
    public ArrayList<DeviceStatusBean> getDeviceStatusBeansArrayList() {
        return deviceStatusBeansArrayList;
    }

    public void setDeviceStatusBeansArrayList(ArrayList<DeviceStatusBean> deviceStatusBeansArrayList) {
        this.deviceStatusBeansArrayList = deviceStatusBeansArrayList;
    }

}
