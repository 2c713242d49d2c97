/*
 * Holds a registration reply as three strings: the response string, a message and a reason. Each
 * can be read and written, and each is null until its setter runs.
 */
package com.garbeza.bean;

public class RegisterBean {
    private String responseString;
    private String message;
    private String reason;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
