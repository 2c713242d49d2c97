package com.garbeza.utils;

import org.apache.http.client.HttpClient;

/**
 * The https client of NetworkCall.hitNetworkUsingHttps.
 */
public class GetHttpClient {
	/**
	 * Returns the client that Utility.getHttpsClient builds on the given one, or the given client
	 * itself if TLS cannot be set up, so never null.
	 */
	public static HttpClient getHttpClientInstance(HttpClient client) {
		HttpClient httpsClient = Utility.getHttpsClient(client);
		return httpsClient != null ? httpsClient : client;
	}
}
