/*
 * Receives GCM push messages and turns them into notifications. onMessage copies the message
 * extras into a PushInfo and drops it if its id is already recorded. Otherwise it records the id,
 * gets extra fields from the push server through syncWithServer, and passes the result to
 * showNotification. showNotification builds a text notification, may download an image that opens
 * PushPopup or becomes a big picture, wakes the screen and posts it. LocalPushBroadcastReceiver
 * calls the same showNotification for its alarms.
 */
package com.braroza.cn.movie.common.localpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.util.LogHeader;
import com.braroza.cn.movie.util.Logger;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import com.braroza.cn.movie.R;

public class SafeOnGCMIntentService extends GCMBaseIntentService {
 
/**
 * Set on each showNotification call and used by both builders.
 */
private static int smallIconId = 0;
private static String TAG = SafeOnGCMIntentService.class.getSimpleName();
private static Class<?> receiverClass = null;
public static boolean enabled = false;
   
    public SafeOnGCMIntentService() {
    	super("YOUR_GCM_SENDER_ID");
    }
    

    /**
     * Posts messageId and eventType as a form body to "/mdn/android", with the device id as udid,
     * and waits for the reply. Example: messageId "42" and type "A" give the body
     * "messageId=42&eventType=A". The client updates the given PushInfo in place, so on status
     * "000" the returned object carries eventUrl, menuId, movieGroupCode, movieIndex and menuUrl
     * from the reply.
     */
    public static PushInfo syncWithServer(Context context,  PushInfo pushInfo) {
    	StringBuffer sb = new StringBuffer();
    	sb.append("messageId=" + pushInfo.getMessageId());
    	sb.append("&eventType=" + pushInfo.getType());

    	try {
    		TelephonyManager tmPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		// Any exception here or in the request setup is logged, and the PushInfo is returned
    		// without the server fields.
    		String transactionId = tmPhone.getDeviceId();
    	
    		PushHttpClient pushHttpClient = new PushHttpClient(context);
    		pushHttpClient.setWaitForResponse(true);
    		pushHttpClient.setPushInfo(pushInfo);
    		pushHttpClient.post(transactionId, "/mdn/android", sb);
    		if (pushHttpClient.getStatus().equals("000")) {
    			pushInfo = pushHttpClient.getPushInfo();
    		}
    	
    	} catch (Exception e) {
    		Logger.debug(TAG, e.getMessage());
    	}
    	
    	return pushInfo;
    }
    
    /** What a tap on a push opens, from its notification or its popup: the start screen with the push. */
    static Intent startIntent(Context context, PushInfo pushInfo) {
    	Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    	intent.putExtra("invokeFromPush", true);
    	intent.putExtra("pushInfo", pushInfo);
    	// NEW_TASK allows the start from a service or receiver context; CLEAR_TOP closes
    	// activities above the start screen if it is already in the task.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	return intent;
    }

    public static void showNotification(Context context, PushInfo pushInfo, long notificationTime) {
    	long pattern [] = {500,100,500,100};
    	
    	try {
    		Logger.debug(TAG, pushInfo.toString());

    		// The message id must be numeric. "42" gives notification id 42, while a non-numeric
    		// id throws and the outer catch skips the notification. Ids beyond the int range keep
    		// only their low 32 bits.
    		int id = (int) Long.parseLong(pushInfo.getMessageId());
        	Intent notificationIntent = startIntent(context, pushInfo);
    
        	if(LogHeader.isEmpty(pushInfo.getTitle())){
        		pushInfo.setTitle(context.getResources().getString(R.string.app_name));

        	}
        	
        	// Using the id as request code gives each message its own PendingIntent, and posting
        	// the same id again replaces its notification.
        	PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, 0);
    
        	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    
    	    smallIconId = R.drawable.ic_push_small;
    	    
    	    String soundfile = "";
    	    Uri soundfileUri = null;
            soundfile = pushInfo.getSound();
            // A missing, empty or "default" sound falls back to a fixed system notification file;
            // any other value is parsed as a URI.
            if(soundfile == null || soundfile.length() <=0 || soundfile.equals("default")){
          	    soundfileUri = Uri.parse("/system/media/audio/notifications/20_Cloud.ogg");
            }else{
            	soundfileUri = Uri.parse(soundfile);
            }

            // Both builders pass -1 to setDefaults, which is Notification.DEFAULT_ALL.
            Notification.Builder notificationBuilder = new Notification.Builder(context)
        	.setContentTitle(pushInfo.getTitle())
        	.setContentText(pushInfo.getMessage())
        	.setTicker(pushInfo.getMessage())
        	.setContentIntent(contentIntent)
        	.setVibrate(pattern)
    	    .setWhen(notificationTime)
    	    .setSound(soundfileUri)
    	    .setDefaults(-1)
    	    .setAutoCancel(true)
    	   	.setSmallIcon(smallIconId)
    	   	.setPriority(Notification.PRIORITY_MAX);
    	    
            Notification.Builder notificationBuilder_i = notificationBuilder;
        	// The big text style lets the full message show when the notification is expanded.
        	Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBuilder_i).
        			bigText(pushInfo.getMessage());
        	        	
        	Notification notification = bigTextStyle.build();
        	Logger.debug(TAG, "setNotification:" + pushInfo.getMessage());
        	
        	String toastPopupYn = pushInfo.getPopupYn();
			String imgUrl = pushInfo.getImgUrl();
			// The image step runs only when popupYn is present and an image URL is given. A
			// download or decode failure leaves bitmap null, and the plain text notification is
			// posted.
			if(toastPopupYn != null
					&& imgUrl != null
					&& !imgUrl.equals("")) {
				Bitmap bitmap = null;
				try{
					URL url = new URL(pushInfo.getImgUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					BufferedInputStream in = new BufferedInputStream(conn.getInputStream(), 1024*10);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					
				} catch(Exception e){
					e.printStackTrace();
					bitmap = null;
				}
				if(bitmap != null){
					try{
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						// The PNG bytes travel inside the PushInfo extra so PushPopup can show the
						// image without downloading it again.
						pushInfo.setImageByteArray(stream.toByteArray());
						// "Y" opens the popup as well as posting the text notification; "N" swaps
						// in a big picture notification; any other value keeps the text
						// notification.
						if (toastPopupYn.equals("Y")) {
				      		//팝업
							Intent popupIntent = new Intent(context, PushPopup.class);
							popupIntent.putExtra("pushInfo", pushInfo);
				      		popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
				      		// Request code 0 with FLAG_ONE_SHOT; send starts the popup at once.
				      		PendingIntent pendingPopup = PendingIntent.getActivity(context, 0, popupIntent, PendingIntent.FLAG_ONE_SHOT);
				      		pendingPopup.send();
						} else if(toastPopupYn.equals("N")){
							Notification.Builder notificationBuilder_i2 = new Notification.Builder(context)
								.setContentTitle(pushInfo.getTitle())
								.setContentText(pushInfo.getMessage())
								.setTicker(pushInfo.getMessage())
								.setContentIntent(contentIntent)
								.setVibrate(pattern)
								.setWhen(notificationTime)
								.setSound(soundfileUri)
								.setDefaults(-1)
								.setAutoCancel(true)
								.setSmallIcon(smallIconId)
								.setPriority(Notification.PRIORITY_MAX);
							Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(notificationBuilder_i2).bigPicture(bitmap)
								.setBigContentTitle(pushInfo.getTitle())
								.setSummaryText(pushInfo.getMessage());
						
							notification = bigPictureStyle.build();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
        	
        	// Taken just before posting, so the screen turns on for ten seconds as the
        	// notification appears.
        	WakeLockHelper.acquireWakeLock(context);
        	nm.notify(id, notification);
    	} catch ( Exception e) {
    		Logger.debug(TAG, e.getMessage());
    	}
    }

	@Override
	protected void onError(Context context, String errorId) {
		Logger.debug(TAG, "GCM Received error: " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		try{
			PushInfo pushInfo = new PushInfo();
			
			pushInfo.setMessageId(intent.getStringExtra("messageId"));
			pushInfo.setType(intent.getStringExtra("type"));
			pushInfo.setEventCode(intent.getStringExtra("eventCode"));
			pushInfo.setTitle(intent.getStringExtra("title"));
			pushInfo.setMessage(intent.getStringExtra("alert"));
			pushInfo.setImgUrl(intent.getStringExtra("imageUrl"));
			pushInfo.setPopupYn(intent.getStringExtra("popupYn"));
			
			if (intent.hasExtra("sound")) {
				pushInfo.setSound(intent.getStringExtra("sound"));
			}
			
			Logger.debug(TAG, "onMessage:" + pushInfo.getTitle() + ":" + pushInfo.getMessage());
		
			// The id is recorded before the server call, so a repeated delivery is dropped even if
			// the sync or the notification fails. A null id is looked up as "null" and never
			// stored, so it is never filtered.
			if (!PushMessageManager.isDuplicateMessage(context, pushInfo.getMessageId())) {
				PushMessageManager.recordMessage(context, pushInfo.getMessageId());
			
				pushInfo = syncWithServer(context, pushInfo);
			
				long notificationTime = System.currentTimeMillis();
				showNotification(context, pushInfo, notificationTime);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		try {
			Logger.debug(TAG, "GCM registrationId:" + registrationId);
			// MODE_PRIVATE replaces any earlier file content, so only the latest registration id
			// is kept.
			FileOutputStream fos = context.openFileOutput("regId.dat", Context.MODE_PRIVATE);
			fos.write(registrationId.getBytes());
			fos.close();
			
		} catch (IOException ioe) {
			Logger.debug(TAG, ioe.getMessage());
		}
		
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		
	}
}
