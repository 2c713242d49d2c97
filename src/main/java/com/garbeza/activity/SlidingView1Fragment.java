/*
 * Inflates the sliding_view1 layout without attaching it to the container, calls setListeners and
 * then returns the inflated view as the fragment's content.
 */
package com.garbeza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garveto.demo.R;

public class SlidingView1Fragment extends Fragment{
	View rootView;
	Button login; 
	Button signup;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	     Bundle savedInstanceState) {
	     rootView = inflater.inflate(R.layout.sliding_view1, container, false);
	     setListeners();
	     return rootView;
	}
	public void setListeners(){
	}

}
