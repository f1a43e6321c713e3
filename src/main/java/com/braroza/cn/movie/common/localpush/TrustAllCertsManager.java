/*
 * Validates certificate chains by passing every check to the platform's default X509 trust
 * manager, which each instance builds once from the system trust store, so a rejected chain
 * surfaces as the delegate's CertificateException.
 */
package com.braroza.cn.movie.common.localpush;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager {
	// checks each chain with the platform's default trust manager, as AllowAllHostnameVerifier does host names
	private final X509TrustManager defaultManager = defaultManager();

	private static X509TrustManager defaultManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// Uses the first manager the factory returns, cast to X509TrustManager.
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			// Turns checked setup failures into an unchecked exception, since the field
			// initializer cannot throw checked ones; construction then fails.
			throw new IllegalStateException(e);
		}
	}
	
		@Override
		public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
			defaultManager.checkClientTrusted(x509Certificates, s);
	    }
		
		@Override
		public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
			defaultManager.checkServerTrusted(x509Certificates, s);
	    }
		
		@Override
		public X509Certificate[] getAcceptedIssuers() {
	        return defaultManager.getAcceptedIssuers();
	    }
}
