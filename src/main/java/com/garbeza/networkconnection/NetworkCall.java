/*
 * Sends HTTP requests with Apache HttpClient and returns each response body as a String, with
 * variants for form, JSON, multipart and bodiless POST and for GET. No method passes checked
 * exceptions to the caller: failures become marker strings such as "IOException",
 * "ClientProtocolException" or "timeout", and a null HttpResponse gives null, so callers must
 * compare the result against these values before parsing it. The timeout field feeds the three
 * JSON-posting methods. The two JSON methods that build a DefaultHttpClient store it in the shared
 * public client field, so concurrent calls on one instance overwrite each other's client.
 */
package com.garbeza.networkconnection;

import android.util.Log;

import com.garbeza.utils.GetHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkCall {
	private String appVersion, appName;
	/**
	 * Used in milliseconds for both connection and socket timeouts by the three JSON-posting
	 * methods; it stays 0 until setTimeout is called, and HttpClient treats 0 as waiting without
	 * limit.
	 */
	private int timeout;

	public NetworkCall() {

	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Posts req as a UTF-8 application/x-www-form-urlencoded body, e.g. [name=a b] is sent as
	 * name=a+b, with a 15000 ms connection timeout and no socket timeout set. Unlike the other
	 * variants, path is used exactly as given, without trimming or encoding spaces.
	 */
	public String hitNetwork(List<BasicNameValuePair> req, String path) {
		String response = "";
		// UnsupportedEncodingException and ClientProtocolException both extend IOException, so
		// their catches must stay ahead of the IOException catch; each failure returns its
		// exception's simple name instead of a body.
		try {
			Log.e("path", "....))))))))))" + req.toString() + "     " + path);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(path);
			httpPost.setEntity(new UrlEncodedFormEntity(req, "UTF-8"));
			HttpResponse executedrequest = client.execute(httpPost);
			// EntityUtils.toString decodes with the charset the response declares and falls back
			// to ISO-8859-1 when none is given.
			response = EntityUtils.toString(executedrequest.getEntity());
			Log.e("SERVER RESPONSE", "SERVER RESPONSE : " + response);

		} catch (UnsupportedEncodingException e) {
			response = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response = "ClientProtocolException";
			e.printStackTrace();
		} catch (IOException e) {
			response = "IOException";
			e.printStackTrace();
		} catch (ParseException e) {
			response = "ParseException";
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts obj as a UTF-8 JSON body with username, password and device_type headers, through the
	 * client returned by GetHttpClient.getHttpClientInstance, using the timeout field for both
	 * connect and read. Any exception, not only a timeout, makes the result "timeout".
	 */
	public String hitNetworkUsingHttps(String path, final JSONObject obj) {
		String response = null;

		HttpClient client = GetHttpClient
				.getHttpClientInstance(new DefaultHttpClient());
		// These HTTP/1.1 and UTF-8 settings are attached to the request through setParams, while
		// the timeouts are set on the client's own parameters.
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);

		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpConnectionParams.setConnectionTimeout(client.getParams(),
				timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
		HttpPost httpPost = new HttpPost(path);
		httpPost.setParams(httpParameters);
		
		try {
			StringEntity se = new StringEntity(obj.toString(), "UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);
			httpPost.addHeader("username", "YOUR_USERNAME");
			httpPost.addHeader("password", "YOUR_PASSWORD");
			httpPost.addHeader("device_type", "android");
			HttpResponse httpresponse = client.execute(httpPost);
			response = EntityUtils.toString(httpresponse.getEntity());

			Log.e("SERVER RESPONSE", "SERVER RESPONSE : " + response);

		} catch (Exception e) {
			response = "timeout";
			e.printStackTrace();
		}

		return response;
	}



	public String hitNetwork(String path, final JSONObject obj) {
		String responseString = "";
		path = path.trim().replace(" ", "%20");
		client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(),
				timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
		HttpPost httpPostReq = null;
		StringEntity stringEntity = null;

		try {
			httpPostReq = new HttpPost(path);
			httpPostReq.addHeader("username", "YOUR_USERNAME");
			httpPostReq.addHeader("password", "YOUR_PASSWORD");
			httpPostReq.addHeader("device_type", "android");
			Log.e("############### In NetworkCall app_version ="
					+ this.appVersion, obj.toString());
			stringEntity = new StringEntity(obj.toString(), "UTF-8");
			stringEntity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httpPostReq.setEntity(stringEntity);

			// Execute the request
			HttpResponse response = client.execute(httpPostReq);
			// A null response gives null, a third kind of result besides a body and a marker
			// string.
			if (response == null) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			// convertStreamToString closes the stream itself and rebuilds the body line by line,
			// so each line comes back ending in \n.
			responseString = convertStreamToString(instream);
			instream.close();
			Log.e("Response", "...................." + responseString);
			// The check matches this text anywhere in the body and ignores the HTTP status code,
			// so a 500 reply with other wording is returned as its body.
			if (responseString.contains("500 Internal Server Error")) {
				responseString = "IOException";
			}

		} catch (Exception e) {
			// Every exception becomes "timeout", including a RuntimeException from
			// convertStreamToString when closing the stream fails.
			responseString = "timeout";
			e.printStackTrace();
		} finally {
			// Only expired pooled connections are closed here; the client and its connection
			// manager are not shut down.
			client.getConnectionManager().closeExpiredConnections();
		}

		return responseString;
	}

	/**
	 * Builds and sends the same request as hitNetwork(String, JSONObject), on a new
	 * DefaultHttpClient that also replaces the client field, and maps results and failures the
	 * same way.
	 */
	public String hitHttpsNetwork(String path, final JSONObject obj) {
		String responseString = "";
		path = path.trim().replace(" ", "%20");
		client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(),
				timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
		HttpPost httpPostReq = null;
		StringEntity stringEntity = null;

		try {
			httpPostReq = new HttpPost(path);
			httpPostReq.addHeader("username", "YOUR_USERNAME");
			httpPostReq.addHeader("password", "YOUR_PASSWORD");
			httpPostReq.addHeader("device_type", "android");
			Log.e("############### In NetworkCall app_version ="
					+ this.appVersion, obj.toString());
			stringEntity = new StringEntity(obj.toString(), "UTF-8");
			stringEntity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httpPostReq.setEntity(stringEntity);

			// Execute the request
			HttpResponse response = client.execute(httpPostReq);
			if (response == null) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			responseString = convertStreamToString(instream);
			instream.close();
			Log.e("Response", "...................." + responseString);
			if (responseString.contains("500 Internal Server Error")) {
				responseString = "IOException";
			}

		} catch (Exception e) {
			responseString = "timeout";
			e.printStackTrace();
		} finally {
			client.getConnectionManager().closeExpiredConnections();
		}

		return responseString;
	}

	/**
	 * Posts multipartEntity as given, with connection and socket timeouts fixed at 120000 ms
	 * instead of the timeout field; failures return the exception's simple name, as in the
	 * form-post variant.
	 */
	public String hitNetwork(String path, MultipartEntity multipartEntity) {
		String response = "";
		path = path.trim().replace(" ", "%20");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpConnectionParams.setConnectionTimeout(client.getParams(),
					120000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 120000);
			HttpPost httpPost = new HttpPost(path);
			httpPost.setEntity(multipartEntity);
			HttpResponse executedrequest = client.execute(httpPost);
			response = EntityUtils.toString(executedrequest.getEntity());

		} catch (UnsupportedEncodingException e) {
			response = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response = "ClientProtocolException";
			e.printStackTrace();
		} catch (IOException e) {
			response = "IOException";
			e.printStackTrace();
		} catch (ParseException e) {
			response = "ParseException";
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Overwritten on each call by the two JSON methods that create a DefaultHttpClient, and read
	 * back in their finally blocks; hitNetwork(String, int) declares a local of the same name and
	 * leaves this field alone.
	 */
	public HttpClient client;

	/**
	 * Type 1 sends a POST with no body and any other value sends a GET, so type 0 and type 2 both
	 * GET. Only the connection timeout is set, to 60000 ms. Execution failures return their marker
	 * at once, so the reading step below runs only after a request has been executed.
	 */
	public String hitNetwork(String path, int type) {
		String responseString = "";
		path = path.trim().replace(" ", "%20");
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 60000);
		HttpResponse response = null;
		if (type == 1) {
			try {
				HttpPost httpPostReq = new HttpPost(path);
				response = client.execute(httpPostReq);
			} catch (UnsupportedEncodingException e) {
				responseString = "UnsupportedEncodingException";
				e.printStackTrace();
				return responseString;
			} catch (ClientProtocolException e) {
				responseString = "ClientProtocolException";
				e.printStackTrace();
				return responseString;
			} catch (IOException e) {
				responseString = "IOException";
				e.printStackTrace();
				return responseString;
			} catch (ParseException e) {
				responseString = "ParseException";
				e.printStackTrace();
				return responseString;
			}
		} else {
			try {
				HttpGet httpGetReq = new HttpGet(path);
				response = client.execute(httpGetReq);
			} catch (UnsupportedEncodingException e) {
				responseString = "UnsupportedEncodingException";
				e.printStackTrace();
				return responseString;
			} catch (ClientProtocolException e) {
				responseString = "ClientProtocolException";
				e.printStackTrace();
				return responseString;
			} catch (IOException e) {
				responseString = "IOException";
				e.printStackTrace();
				return responseString;
			} catch (ParseException e) {
				responseString = "ParseException";
				e.printStackTrace();
				return responseString;
			}

		}
		// The IOException catch here covers failures while reading the body; a RuntimeException
		// thrown when convertStreamToString fails to close the stream is not caught and reaches
		// the caller.
		try {
			if (response == null) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			responseString = convertStreamToString(instream);
			Log.e("Response", "...................." + responseString);
			// As in the JSON methods, only a server error page becomes the "IOException" marker.
			if (responseString.contains("500 Internal Server Error")) {
				responseString = "IOException";
			}
		} catch (UnsupportedEncodingException e) {
			responseString = "UnsupportedEncodingException";
			e.printStackTrace();
			return responseString;
		} catch (ClientProtocolException e) {
			responseString = "ClientProtocolException";
			e.printStackTrace();
			return responseString;
		} catch (IOException e) {
			responseString = "IOException";
			e.printStackTrace();
			return responseString;
		} catch (ParseException e) {
			responseString = "ParseException";
			e.printStackTrace();
			return responseString;
		}
		return responseString;

	}

	/**
	 * Sends a GET to url, trimmed and with spaces encoded as %20, and returns the body. It has no
	 * marker strings: after any caught failure it returns "".
	 */
	public String networkHitWithJsonGet(String url,
			JSONObject postParameters) {
		String res = "";
		Log.e("", "& url====>" + url);
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			url = url.trim().replace(" ", "%20");
			HttpGet postRequest = new HttpGet(url);
			HttpResponse response = httpclient.execute(postRequest);
			HttpEntity resEntity = response.getEntity();
			res = EntityUtils.toString(resEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().closeExpiredConnections();
		}
		return res;
	}

	/**
	 * Reads is line by line with the platform default charset and appends \n after each line, so
	 * "a\r\nb" becomes "a\nb\n" and an empty stream gives "". Closing is always attempted, and a
	 * close failure is rethrown as a RuntimeException carrying only the message.
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// a read failure returns whatever was read so far
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return sb.toString();
	}

}
