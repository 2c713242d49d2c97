/*
 * Backs a three-page pager in which every page is a new SlidingView1Fragment. getCount fixes the
 * page count at 3, and getItem builds a fragment for indexes 0 to 2 and returns null for any other
 * index.
 */
package com.garbeza.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garbeza.activity.SlidingView1Fragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
 
    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int index) {
 
        switch (index) {
        case 0:
            return new SlidingView1Fragment();
        case 1:
            return new SlidingView1Fragment();
        case 2:
            return new SlidingView1Fragment();
        }
 
        return null;
    }
 
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }
 
}
