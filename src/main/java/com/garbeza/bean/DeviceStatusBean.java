/*
 * A Serializable record of one device: its ids, token, status, type, mobile number and name, all
 * as strings. id, deviceToken, deviceStatus and deviceType can only be written here. deviceId,
 * mobileNo and deviceName can also be read back.
 */
package com.garbeza.bean;

import java.io.Serializable;

public class DeviceStatusBean implements Serializable {
    /**
     * Every field starts null and changes only through its setter.
     */
    private String id;
    private String deviceId;
    private String deviceToken;
    private String deviceStatus;
    private String deviceType;
    private String mobileNo;
    private String deviceName;

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
