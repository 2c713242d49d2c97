package com.garbeza.networkconnection;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory whose sockets come from the given SSLContext.
 */
public class ExSSLSocketFactory extends SSLSocketFactory {
	public ExSSLSocketFactory(SSLContext sslContext) {
		super(sslContext);
	}
}
