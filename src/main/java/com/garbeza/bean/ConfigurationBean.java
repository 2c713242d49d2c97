/*
 * Wraps one list of DetailConfigurationBean entries. The setter keeps the caller's list reference
 * itself rather than a copy.
 */
package com.garbeza.bean;

import java.util.ArrayList;

public class ConfigurationBean {
    private ArrayList<DetailConfigurationBean> detailConfigurationBeansArrayList;

    public void setDetailConfigurationBeansArrayList(ArrayList<DetailConfigurationBean> detailConfigurationBeansArrayList) {
        this.detailConfigurationBeansArrayList = detailConfigurationBeansArrayList;
    }
}
