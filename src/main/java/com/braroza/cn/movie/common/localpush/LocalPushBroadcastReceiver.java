/*
 * Reschedules and fires locally stored push notifications. Each pending push is a serialized
 * PushInfo in a private app file ending in ".pus". On boot every such file is read back and given
 * an alarm. When that alarm's broadcast arrives here, the notification is shown and its file
 * deleted, so it is not scheduled again at the next boot.
 */
package com.braroza.cn.movie.common.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class LocalPushBroadcastReceiver extends BroadcastReceiver {	
	
	/**
	 * Deserializes one PushInfo from the named private file; an IOException or
	 * ClassNotFoundException goes to the caller, which then deletes the file.
	 */
	public static PushInfo readPushInfo(Context cxt, String fileName) throws IOException, ClassNotFoundException {
        PushInfo pushInfo;
        
        FileInputStream fileIn = cxt.openFileInput(fileName);

        ObjectInputStream in = new ObjectInputStream(fileIn);
        pushInfo = (PushInfo) in.readObject();
        
        fileIn.close();
        in.close();

        return pushInfo;
    }
	
	public static void scheduleAlarm(Context cxt, PushInfo pushInfo) {
        AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.cgvmovie.receiver.LocalPushAlarm");
        intent.putExtra("pushInfo", pushInfo);
        // The request code is the message id's hash and FLAG_CANCEL_CURRENT is set, so scheduling
        // the same message again replaces its earlier pending alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cxt, pushInfo.getMessageId().hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long alarmTime = pushInfo.getWhen();
        // RTC takes wall-clock milliseconds from getWhen and does not wake a sleeping device; a
        // time already in the past fires at once.
        am.set(AlarmManager.RTC, alarmTime, pendingIntent);
    }
	
	@Override
	public void onReceive(Context cxt, Intent intent) {
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			String[] fileList = cxt.fileList();
			// The empty-list check returns early so a boot with no private files does nothing.
			if (fileList == null || fileList.length < 1) {
				return; 
			}
			
			for (String file : fileList) {
				if (file.endsWith(".pus")) {
					try {
						Logger.debug("LocalPushBroadcastReceiver", "Local Push Notification file : " + file);
						PushInfo pushInfo = readPushInfo(cxt, file);
						scheduleAlarm(cxt, pushInfo);
					} catch (IOException ioe) {
						Logger.debug("LocalPushBroadcastReceiver", "Boot: Local push notification file read error!");
						// An unreadable file is removed so it is not retried on every later boot.
						cxt.deleteFile(file);
					} catch (ClassNotFoundException cnfe) {
						Logger.debug("LocalPushBroadcastReceiver", "Boot: Local push notification class not found error!");
						cxt.deleteFile(file);
					}
				}
			}
		} else if (intent.getAction().equals("com.cgvmovie.receiver.LocalPushAlarm")) {
			PushInfo pushInfo = (PushInfo)intent.getSerializableExtra("pushInfo");
			SafeOnGCMIntentService.showNotification(cxt, pushInfo, System.currentTimeMillis());
			// The delete expects the file to be named after the message id plus ".pus".
			cxt.deleteFile(pushInfo.getMessageId() + ".pus");
		}
	}
}
