/*
 * Reads the app version shown on its store listing page by fetching and parsing the HTML with
 * Jsoup, then reports it to LinphoneActivity. The page address comes from the athome.store system
 * property, falling back to a built-in store address. A missing version element or an IOException
 * both yield null, and null results are not delivered.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.velretro.southafrica.LinphoneActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.linphone.mediastream.Log;

/**
 * AsyncTask for reading the app version from the Play Store page
 * 
 */

public class PlayStoreVersionAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private Boolean isShowProgressDialog ;
	
	public PlayStoreVersionAsyncTask( Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	
	}

	@Override
	protected Object doInBackground(String... params) {

		String playStoreVersion = null;
		try {
			playStoreVersion = getAppVersion();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return playStoreVersion;
	}

	private String getAppVersion() throws IOException {
		// The request uses a 30000 ms (30 second) timeout plus a desktop browser user agent and
		// referrer. The first div whose itemprop is softwareVersion carries the version.
		Element versionElement = Jsoup.connect(System.getProperty("athome.store", "https://play.google.com/store/apps/details?id=com.garveto.demo&hl=en"))
				.timeout(30000)
				.userAgent(
						"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
				.referrer("http://www.google.com").get()
				.select("div[itemprop=softwareVersion]").first();
		// the page may not contain the version element
		if (versionElement == null) {
			return null;
		}
		// ownText returns only the element's direct text, excluding any text inside child
		// elements.
		String newVersion = versionElement.ownText();
		Log.e("playStoreVersion", newVersion);
		return newVersion;
	}

	@Override
	protected void onPostExecute(Object result) {
		String playStoreVersion = (String) result;
			
		// Null means the lookup failed or found nothing, so the activity hears only about a real
		// version string.
		if (playStoreVersion != null && activity instanceof LinphoneActivity){
			((LinphoneActivity) activity).getResponseOfGetPlayStoreVersionWebservice( playStoreVersion);
		}
		super.onPostExecute(result);
	}

}
