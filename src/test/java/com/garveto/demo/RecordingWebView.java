package com.garveto.demo;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** The host's WebView, remembering every WebView the app asks to load a page, which loads nothing here. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
	public static final List<WebView> loading = new ArrayList<>();
	@RealObject
	private WebView webView;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		loading.add(webView);
	}
}
