/*
 * Carries a response string and a call forwarding status. Both are plain strings and stay null
 * until they are set.
 */
package com.garbeza.bean;

public class CallForwardingBean {
    private String responseString;
    private String callForwardingStatus;

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getCallForwardingStatus() {
        return callForwardingStatus;
    }

    public void setCallForwardingStatus(String callForwardingStatus) {
        this.callForwardingStatus = callForwardingStatus;
    }
}
