/*
 * Holds the fields of one push message: its type, text, balance, validity and two forms of its
 * time. Every value is a String, so a reader must parse timeInMillis before doing any arithmetic
 * on it.
 */
package com.garbeza.bean;

public class PushBean {
    private String type;
    private String message;
    private String balance;
    private String validity;
    /**
     * timeInMillis and timeInString are set separately, and nothing here keeps the two consistent.
     */
    private String timeInMillis;
    private String timeInString;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(String timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public void setTimeInString(String timeInString) {
        this.timeInString = timeInString;
    }
}
