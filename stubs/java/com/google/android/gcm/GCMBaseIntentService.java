// Stand-in for the GCM client's intent service: registers nothing (no push service here), so
// onRegistered is never called; each intent the service is started with is handed to onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(getApplicationContext(), intent);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/** Tells the caller to go on retrying. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
