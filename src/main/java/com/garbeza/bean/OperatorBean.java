/*
 * Serializable holder for an operator reply: a list of OperatorDetailBean entries and a response
 * string, both null until set. The getter hands back the stored list, not a copy.
 */
package com.garbeza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OperatorBean implements Serializable {
    private ArrayList<OperatorDetailBean> operatorBeansArrayList;
    private String responseString;

    public ArrayList<OperatorDetailBean> getOperatorBeansArrayList() {
        return operatorBeansArrayList;
    }

    public void setOperatorBeansArrayList(ArrayList<OperatorDetailBean> operatorBeansArrayList) {
        this.operatorBeansArrayList = operatorBeansArrayList;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
