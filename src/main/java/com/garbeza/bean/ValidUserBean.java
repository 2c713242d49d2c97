/*
 * Holds a user check reply as a response string and a codecs string. Both are null until set and
 * are never parsed here.
 */
package com.garbeza.bean;

public class ValidUserBean {
    private String responseString;
    private String codecs;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getCodecs() {
        return codecs;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }
}
