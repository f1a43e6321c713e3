/*
 * Runnable that performs one push-server POST and parses the JSON reply into its PushHttpClient.
 * The constructor encodes the body as UTF-8 and builds the URL from the client's baseUrl. run
 * sends it with the auth token and udid headers, reads the reply only on HTTP 200, and copies
 * status and message into the client. On status "000" it fills either client.pushList from a
 * "lastList" array or client.pushInfo from top-level keys. Without waitForResponse it reports
 * through the client's listener. Every exception is only logged.
 */
package com.braroza.cn.movie.common.localpush;

import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHttpPoster implements Runnable {
    
    final PushHttpClient client;
    String udid = "";
    String url = "";
    /**
     * Stays null if the encoding fails, in which case the write in run throws and the error is
     * only logged.
     */
    byte [] body = null;
    
    public PushHttpPoster(PushHttpClient client, String uuid, final String path, StringBuffer sb) {
    	this.client = client;
    	
    	this.udid = uuid;
    	
    	this.url = PushHttpClient.baseUrl + path;
    	try {
    		Logger.debug("PushCoreHttp","HttpPoster mUrl:" + this.url);
    		body = sb.toString().getBytes("UTF8");
    		Logger.debug("PushCoreHttp","=============== TRANSACTION PUSH ===================");
    		Logger.debug("PushCoreHttp","HTTP METHOD=[" + "POST"+"]");
    		Logger.debug("PushCoreHttp","HTTP Connection URL =[" + url + "]");
    		Logger.debug("PushCoreHttp","HTTP BODY=[" + sb.toString() + "]");
    		Logger.debug("PushCoreHttp","=====================================================");
    	} catch (UnsupportedEncodingException e) {
    		Logger.debug("PushCoreHttp", e.getMessage());
    	}
    }
    
    /**
     * Returns the string for key, or "" when the key is absent, so a missing field overwrites any
     * earlier value with an empty string.
     */
    private String getJsonString(JSONObject jsonObject, String key) throws JSONException {
    		String value = "";
    		if (jsonObject.has(key)) {
    			value = jsonObject.getString(key);
    			Logger.debug("PushCoreHttp", key + ":" + value);
    			
    			return value;
    		}
    		
    		Logger.debug("PushCoreHttp", key + " dose not exist.");
    		return value;
    }
    	
    @Override
    public void run() {
    	HttpURLConnection conn = null;
		URL thisurl = null;
		
		BufferedReader br = null;
		int responseCode = -1;
		StringBuffer strResult = new StringBuffer();
		String strJsonReceived = null;
		
		try {
			thisurl = new URL(url);
			
			// Both branches get the same settings below; the https branch differs only in the
			// connection type it casts to.
			if (thisurl.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) thisurl.openConnection();
				conn = https;
			} else {
				conn = (HttpURLConnection) thisurl.openConnection();
			}
			
			// Ten-second limits for connecting and for each read; a timeout throws and ends in the
			// catch.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Spns-Authorization", PushHttpClient.authToken);
			conn.setRequestProperty("Spns-Udid", udid);
			// Asks the server to close the connection after this single exchange.
			conn.setRequestProperty("Connection", "close");
			
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			
			// For a status of 400 or more this throws, so error replies skip parsing and land in
			// the catch, with client.status left as post set it.
			conn.getInputStream();
			
			responseCode = conn.getResponseCode();
			
			Logger.debug("PushCoreHttp","=============== TRANSACTION PUSH ====================");
			Logger.debug("PushCoreHttp","HTTP Response Code =[" + responseCode + "]");
			Logger.debug("PushCoreHttp","=====================================================");
			
			if(responseCode == HttpURLConnection.HTTP_OK){
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
				
				String line = "";
				while( (line = br.readLine()) != null){
						
					strResult.append(line);
				}
				if(strResult.length() > 0 ){
					strJsonReceived = strResult.toString().trim() ;
					Logger.debug("PushCoreHttp","=============== TRANSACTION PUSH ===================");
					Logger.debug("PushCoreHttp","HTTP Response Data =[" + strJsonReceived + "]");
					Logger.debug("PushCoreHttp","=====================================================");
				}
			} 

			// The body is already buffered in strJsonReceived, so closing the connection before
			// parsing loses nothing.
			if(conn != null) {
				conn.disconnect();
			}

			// Parsing needs a 200 and a body that is not blank after trimming; a 200 with only
			// whitespace leaves the client untouched.
			if(responseCode == 200 && strJsonReceived != null && strJsonReceived.length() > 0) {
				JSONObject root = new JSONObject(strJsonReceived);
				
				// getString throws when "status" is absent, so such a reply is logged and the call
				// counts as failed.
				client.status = root.getString("status");
				if (root.has("message")) {
					client.message = root.getString("message");
				}
				
				Logger.debug("PushCoreHttp", "Response status:" + client.status);
				
				if ("000".equals(client.status)) {
					// Example: {"status":"000","lastList":[{"messageId":"7"}]} gives a one-item
					// list whose messageId is "7" and whose other fields are all "".
					if (root.has("lastList")) {
						JSONArray ja = root.getJSONArray("lastList");
						
						// A fresh list is made for each reply, so items from an earlier call are
						// not kept.
						client.pushList = new LinkedList<PushInfo>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jsonObject = ja.getJSONObject(i);
							
							PushInfo pushInfo = new PushInfo();
							pushInfo.setMessageId(getJsonString(jsonObject, "messageId"));
							pushInfo.setType(getJsonString(jsonObject, "type"));
							pushInfo.setTitle(getJsonString(jsonObject, "title"));
							pushInfo.setMessage(getJsonString(jsonObject, "alert"));
							pushInfo.setEventUrl(getJsonString(jsonObject, "eventUrl"));
							pushInfo.setMenuId(getJsonString(jsonObject, "menuId"));
							pushInfo.setMovieGroupCode(getJsonString(jsonObject, "movieGroupCode"));
							pushInfo.setMovieIndex(getJsonString(jsonObject, "movieIndex"));
							pushInfo.setMenuUrl(getJsonString(jsonObject, "menuUrl"));
							
							client.pushList.add(pushInfo);
						}
					} else {
						// Without lastList, the link fields are read from the top level into
						// client.pushInfo, which may be the object the caller supplied.
						client.pushInfo.setEventUrl(getJsonString(root, "eventUrl"));
						client.pushInfo.setMenuId(getJsonString(root, "menuId"));
						client.pushInfo.setMovieGroupCode(getJsonString(root, "movieGroupCode"));
						client.pushInfo.setMovieIndex(getJsonString(root, "movieIndex"));
						client.pushInfo.setMenuUrl(getJsonString(root, "menuUrl"));
					}
					
					// In wait mode the caller reads the result after join instead of through the
					// listener.
					if (!client.isWaitForResponse() && client.listener != null) {
						client.listener.onSuccess();
					}
				} else {
					Logger.debug("PushCoreHttp", "Response error message:" + client.message);
					if (!client.isWaitForResponse() && client.listener != null) {
						client.listener.onError(client.status, client.message);
					}
				}
			} 
		} catch (Exception e) {
			Logger.debug("PushCoreHttp", e.getMessage());
		}
	}
}
