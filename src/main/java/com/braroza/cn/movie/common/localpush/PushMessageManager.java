/*
 * Duplicate filter for incoming pushes, backed by MessageStore. Each static call opens a new
 * store, does one insert or lookup, and closes it. Instances only pass listener callbacks on to an
 * inner listener when one is set.
 */
package com.braroza.cn.movie.common.localpush;

import android.content.Context;

import com.braroza.cn.movie.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushMessageManager implements PushResultListener {
	private final static String TAG = PushMessageManager.class.getSimpleName();
	private static MessageStore store;
	
	private Context context = null;
	
	private String pendingId = "";
	private String pendingValue = "";
	
	private PushResultListener listener = null;
	private static String emptyValue = "";
	
	private PushMessageManager() {
		
	}
	
	public static void recordMessage(Context context, String messageId) {
		// A null id is not stored, so it can never later be reported as a duplicate.
		if (messageId != null) {
			Date date= new Date();
			// The receive day is stored as year-month-day text, so the date column holds no time
			// of day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    
			store = new MessageStore(context);
			store.open();
		    store.saveMessage(messageId, sdf.format(date));
			store.close();
		}
    }
	
    public static boolean isDuplicateMessage(Context context, String messageId) {
    	store = new MessageStore(context);
    	store.open();
    	// True when at least one row holds this id.
    	boolean containsId = store.containsMessage(messageId);
    	
    	store.close();
    	Logger.debug(TAG, "isMessageId:" + messageId + " [" + containsId + "]");
    	
    	return containsId;
    }

	@Override
	public void onSuccess() {
		if (listener != null) {
			listener.onSuccess();
		}
	}
	
	@Override
	public void onError(String errorCode, String errorMessage) {
		if (listener != null) {
			listener.onError(errorCode, errorMessage);
		}
	}
}
