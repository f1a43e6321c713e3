/*
 * Hostname verification passes straight to the platform default verifier, captured once when an
 * instance is built, and returns its verdict unchanged.
 */
package com.braroza.cn.movie.common.localpush;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
	private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return defaultVerifier.verify(hostname, session);
	}
    }
