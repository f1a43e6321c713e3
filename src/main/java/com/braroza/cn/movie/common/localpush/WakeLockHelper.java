package com.braroza.cn.movie.common.localpush;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
private static PowerManager.WakeLock wakeLock;
   
     /**
     * Acquires the wake lock, releasing a previously held one first. It wakes the screen for a
     * notification and is let go after ten seconds.
     */
    public static void acquireWakeLock(Context context) {
    	synchronized(WakeLockHelper.class) {
    		if (wakeLock != null && wakeLock.isHeld()) {
    			wakeLock.release();
    			wakeLock = null;
    		}
    		
    		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SafeOn");
    	}
    	wakeLock.acquire(10 * 1000L);
    }
}
