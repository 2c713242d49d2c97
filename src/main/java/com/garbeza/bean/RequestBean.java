package com.garbeza.bean;

import android.app.Activity;

import java.util.Map;

/**
 * One request: the values the helper sends, and the screen that asked for them.
 */
public class RequestBean {
    private Map<String, String> map;
    private boolean loader;
    private Activity activity;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setLoader(boolean loader) {
        this.loader = loader;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
