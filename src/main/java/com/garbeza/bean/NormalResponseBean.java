/*
 * Holds a generic reply made of a response string, a mobile number, a device id, a status and a
 * device type, each a string that stays null until it is set.
 */
package com.garbeza.bean;

public class NormalResponseBean {
    /**
     * Callers compare responseString themselves, because this class applies no rule to any of its
     * values.
     */
    private String responseString;
    private String mobileNumber;
    private String deviceId;
    private String status;
    private String deviceType;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
