/*
 * Runnable that checks the activity's url and sends what 200 to the handler when getUrlStatusCode
 * returns 200, or 404 for any other result.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;

class UrlStatusCheckTask implements Runnable {

	final WebActivity activity;
	
	UrlStatusCheckTask(final WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		if(activity.getUrlStatusCode(activity.url) == 200) {
			msg.what = 200;
		} else {
			msg.what = 404;
		}
		activity.handler.sendMessage(msg);
	}

}
