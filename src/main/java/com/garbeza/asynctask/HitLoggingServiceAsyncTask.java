/*
 * Uploads one device log file as a multipart POST to the operator server's saveDeviceLogs
 * endpoint, then deletes local files according to the JSON reply. The constructor reads the
 * operator server address from AtHomeSharedPreference. doInBackground builds an HTTPS-capable
 * client through getHttpsClient and sets two-minute timeouts. It then adds device id, mobile
 * number and device type headers, sends files[0] as the logFile part, and parses the status field.
 * getListFiles walks a directory tree collecting .txt files.
 */
package com.garbeza.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.garveto.demo.R;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.ExSSLSocketFactory;
import com.garbeza.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.linphone.mediastream.Log;

public class HitLoggingServiceAsyncTask extends AsyncTask<File, Void, Void> {

	Context ctx;
	private AtHomeSharedPreference atHomeSharedPreference;
	public String operatorServerUrl;
	/**
	 * Companion file that is deleted only on a success status. The uploaded file, by contrast, is
	 * deleted on any non-success status or a null reply string.
	 */
	private File textFileToDelete;
	
	public HitLoggingServiceAsyncTask(Context currentActivity,File textFileToDelete) {
		this.ctx = currentActivity;
		this.textFileToDelete = textFileToDelete;
		atHomeSharedPreference = new AtHomeSharedPreference(ctx);
		// operatorServerUrl is assigned only when a non-empty operator server is stored in
		// preferences.
		if (atHomeSharedPreference != null && atHomeSharedPreference.getOperatorServer() != null &&
		!atHomeSharedPreference.getOperatorServer().equalsIgnoreCase("")) {
		operatorServerUrl = atHomeSharedPreference.getOperatorServer();
		}
	}

	/**
	 * Wraps the given client in a new DefaultHttpClient that shares its connection manager and
	 * parameters. Before that, it registers an https scheme on port 443 using an
	 * ExSSLSocketFactory over a TLS context and the browser-compatible hostname verifier. Any
	 * exception during setup is caught and null is returned, so the caller gets either a fully
	 * configured client or null.
	 */
	public static HttpClient getHttpsClient(HttpClient client) {
		DefaultHttpClient httpsClient = null;
		try {
			// default trust managers of the platform verify the server certificate
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);

			SSLSocketFactory sslSocketFactory = new ExSSLSocketFactory(
					sslContext);
			sslSocketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			ClientConnectionManager clientConnectionManager = client
					.getConnectionManager();
			SchemeRegistry schemeRegistry = clientConnectionManager
					.getSchemeRegistry();
			// The scheme is registered on the source client's registry, so the returned client,
			// which shares that connection manager, uses this socket factory for https URLs.
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
			httpsClient = new DefaultHttpClient(clientConnectionManager,
					client.getParams());
		} catch (Exception ex) {
		}
		return httpsClient;
	}

	/**
	 * Recursively collects files whose names end in .txt below parentDir. For example, Logs/a.txt,
	 * Logs/sub/b.txt and Logs/c.log yield a.txt and b.txt; c.log is skipped because only the name
	 * suffix is checked.
	 */
	private List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		// listFiles returns null when the directory is missing or unreadable
		if (files == null) {
			return inFiles;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				inFiles.addAll(getListFiles(file));
			} else {
				// The suffix test is case-sensitive, so a file named X.TXT is not collected.
				if (file.getName().endsWith(".txt")) {
					inFiles.add(file);
				}
			}
		}
		return inFiles;
	}

	@SuppressLint("NewApi") @Override
	protected Void doInBackground(File... files) {
		String responseEntity = null;
		HttpClient client = getHttpsClient(new DefaultHttpClient());
		HttpParams param = new BasicHttpParams();
		HttpProtocolParams.setVersion(param, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(param, "UTF-8");
		// 2 * 60 * 1000 = 120000 ms, so both the connect and the socket read wait up to two
		// minutes.
		HttpConnectionParams
				.setConnectionTimeout(client.getParams(), 2 * 60 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 2 * 60 * 1000);

		// sending request to webservice url
		String URL = operatorServerUrl + "saveDeviceLogs";
		Log.e("URL Hitted", URL);
		
		HttpPost httpPost = new HttpPost(URL);
		httpPost.setParams(param);

		try {
			MultipartEntity mpEntity = new MultipartEntity();

			httpPost.addHeader("username", "example_user");
			httpPost.addHeader("password", "YOUR_PASSWORD");
			Utility ut = new Utility(ctx);
			httpPost.addHeader("device_id", ut.getUDID());
			// A missing stored number is sent as Unregistered rather than leaving the header out.
			if(new AtHomeSharedPreference(ctx).getMobileNumber() == null){
				httpPost.addHeader("mobile_no", "Unregistered");
			}else{
				httpPost.addHeader("mobile_no", new AtHomeSharedPreference(ctx).getMobileNumber());
			}
			httpPost.addHeader("device_type", "android");

			File folder = new File(Environment.getExternalStorageDirectory()
					.toString() + "/" + ctx.getString(R.string.app_name) + "/Logs");

			getListFiles(folder);
			// making FileBody
			 ContentBody cbFile = new FileBody(files[0]);
			Log.e("Logs", "Sending File -> "+files[0].getName());
			 mpEntity.addPart("logFile", cbFile);
			 httpPost.setEntity(mpEntity);
			 HttpResponse response = client.execute(httpPost);
			 responseEntity = EntityUtils.toString(response.getEntity());
			 // A success status removes both the uploaded file and textFileToDelete. Any other
			 // status, or a null reply string, removes only the uploaded file. An exception
			 // anywhere, including a reply that is not JSON or lacks a status field, leaves both
			 // files in place.
			 if(responseEntity != null){
				 
				 JSONObject json = new JSONObject(responseEntity);
				 if(json.get("status").toString().contentEquals("success")){
					 files[0].delete();
					 textFileToDelete.delete();
				 }else{
					 files[0].delete();
				 }
				 
			 }else{
				 files[0].delete();
			 }
			 
		} catch (Exception e) {
			e.printStackTrace();

		}
		Log.e("LOGS SERVER RESPONSE", "SERVER RESPONSE : " + responseEntity);
		return null;
	}
	
	/**
	 * Opens the log.zip asset and creates an empty file named SS in the app cache directory. An
	 * IOException from either step is printed and does not stop the other step.
	 */
	private void openAssetFile() {
	    AssetManager assets = ctx.getAssets();
	    String  fileName = "log.zip";

	    try {
	        assets.open(fileName);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    File outFile = new File(ctx.getCacheDir(), "SS");
	    try {
	        outFile.createNewFile();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

}
