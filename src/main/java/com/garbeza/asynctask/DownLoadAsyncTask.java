/*
 * Copies the resource at a URL into a local file in the background and records in shared
 * preferences whether the copy worked. doInBackground streams the bytes to the output path in
 * chunks of up to 1 KB. On any exception it marks the response field as failed and deletes the
 * file. onPostExecute reads that field to set the operator-logo-downloaded flag. The field is the
 * only link between the two steps, because doInBackground returns null on every path.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.garbeza.db.AtHomeSharedPreference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadAsyncTask extends AsyncTask<String, Integer, String> {

	private Activity activity;
	private String downloadUrl;
	private String outputPath;
	AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Stays empty on success and becomes "server_failed" on any failure.
	 */
	private String response = "";
	private int count;

	public DownLoadAsyncTask(Activity activity, String url, String outPutPath) {
		atHomeSharedPreference = new AtHomeSharedPreference(activity);
		this.activity = activity;
		downloadUrl = url;
		outputPath = outPutPath;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// For a 2500-byte body read as 1024, 1024 and 452 bytes, total ends at 2500.
			int total = 0;
			Log.e("inside do in background", "download path= " + outputPath
					+ " url=" + downloadUrl);
			URL url = new URL(downloadUrl);
			URLConnection connection = url.openConnection();
			connection.connect();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(outputPath);

			byte data[] = new byte[1024];

			// read returns -1 at end of stream. Writing only count bytes keeps a short final read
			// from copying stale bytes left in the buffer.
			while ((count = input.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			try {
				e.printStackTrace();
				// Any failure here only sets response and drops the partial file; doInBackground
				// returns null on every path.
				response = "server_failed";
				// Deleting the file means a partial download is not left behind at the output
				// path.
				new File(outputPath).delete();

			} catch (Exception e1) {
				e1.printStackTrace();
				response = "server_failed";
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("inside dwnload asynctask", " post execute");
		// The flag tells whether the copy succeeded.
		atHomeSharedPreference.setIsOperatorLogoDownloaded(!response.equals("server_failed"));
		super.onPostExecute(result);
	}

	
}
