/*
 * Holds the shared settings and the result of one push-server request. post hands the request to a
 * PushHttpPoster on a new thread. The poster writes status, message, pushList and pushInfo back
 * into this object's fields and, in fire-and-forget mode, calls the listener.
 */
package com.braroza.cn.movie.common.localpush;

import android.content.Context;

import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.util.Logger;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class PushHttpClient {

/**
 * Prefix joined with the path passed to post to form the request URL.
 */
static String baseUrl = "";
/**
 * Sent as the Spns-Authorization header of every request.
 */
static String authToken = null;
	
static final HostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();
    
private boolean waitForResponse = false;

/**
 * The poster calls this only when waitForResponse is false and the listener is not null.
 */
PushResultListener listener = null;
    
String status = "";
String message = "";
List<PushInfo> pushList = new LinkedList<PushInfo>();
/**
 * For a single-result reply the poster fills this object in place, so a caller can pass its own
 * PushInfo through setPushInfo and have it updated.
 */
PushInfo pushInfo = new PushInfo();
    
public PushHttpClient(Context context) {
}
    
/**
 * Builds a TLS context from the default trust managers of the system key store and makes its
 * socket factory the default for later HttpsURLConnection instances; any failure is only printed.
 */
static void trustAllHosts() {
	// Use the platform's default trust managers to validate certificate chains
	
	// Android use X509 cert
    // Install the default trust managers
    final SSLContext sslContext;
    
	try 
	{
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, trustManagers, new SecureRandom());

        // Create an ssl socket factory with the default trust managers
        final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

// Posts the body on a worker thread; waits for the result only when waitForResponse is set
public boolean post(String transactionId, final String path, final StringBuffer sb) {
	// Cleared first so a "000" left from an earlier call cannot count as success.
	this.status = "";
	Thread thread = new Thread(new PushHttpPoster(this, transactionId, path, sb));
	thread.start();
	
	boolean succeed = true;
	if (isWaitForResponse()) {
		try {
			// join makes the worker's write to status visible here; a failed request leaves it as
			// "", which yields false.
			thread.join();
			succeed = status.equals("000");
		} catch (InterruptedException e) {
			Logger.debug("PushCoreHttp", e.getMessage());
			succeed = false;
		}
	} 
	
	return succeed;
}

public String getStatus() {
	return status;
}

public PushInfo getPushInfo() {
	return pushInfo;
}

public void setPushInfo(PushInfo pushInfo) {
	this.pushInfo = pushInfo;
}



public boolean isWaitForResponse() {
	return waitForResponse;
}



public void setWaitForResponse(boolean waitForResponse) {
	this.waitForResponse = waitForResponse;
}
}
