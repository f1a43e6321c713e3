package com.braroza.cn.movie.common.localpush;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Neither check throws and no issuers are listed, so any chain handed to it passes.
 */
class TrustAllCertsManager implements X509TrustManager {
	
		@Override
		public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) {
	    }
		
		@Override
		public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) {
	    }
		
		@Override
		public X509Certificate[] getAcceptedIssuers() {
	        return new X509Certificate[0];
	    }
}
