/*
 * Serializable holder for one phone contact: name, number, contact id and a type.
 */
package com.garbeza.bean;

import java.io.Serializable;

public class PhoneContactsBean implements Serializable {

    private String contactName;
    private String contactNumber;
    private String contactid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    /**
     * Sets name, number and id in that order; type stays null until setType is called, so callers
     * that need a type must set it separately.
     */
    public PhoneContactsBean(String contactName, String contactNumber, String contactid) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.contactid = contactid;
    }

    /**
     * Leaves every field null, for filling values in through the setters afterwards.
     */
    public PhoneContactsBean() {
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
