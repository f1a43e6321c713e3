/*
 * Runs the startup screen. onCreate stores version, device id and SDK level in AppStateManager,
 * shows the logo, and picks a splash image: a stored birthday image when today's month and day
 * match the saved birthday_flag, otherwise the active stored image. It then records screen size
 * and starts location with IntroCallback. Work is tied together by message codes sent to
 * IntroHandler: 5 once a splash is chosen, and 0 to 4 for download start, length, progress,
 * success and failure. Version checks and stored-credential login are posted through
 * AsyncHttpClient, with each response handler given this activity. navigateNext runs
 * StartMainRunnable after 2000 ms.
 */
package com.braroza.cn.movie.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.common.view.LoadingDialog2;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.HashUtil;
import com.braroza.cn.movie.util.LoadingDbHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IntroActivity extends BaseActivity {
	/**
	 * Static, and assigned only in onCreate, so autoLogin and configureScreenSize rely on onCreate
	 * having run.
	 */
	private static AppStateManager appManager;
	private static final String TAG = IntroActivity.class.getSimpleName();
	private AsyncHttpClient httpClient;
	Context context;
	ImageView splashView;
	Drawable splashDrawable;
	ConfirmDialog networkDialog;
	LoadingDialog2 loadingDialog;
	/**
	 * downloadApk writes to this path, so it has to be assigned before that call.
	 */
	String apkPath = null;
	boolean pendingVersionCheck = false;

	int flowStep = 1;
	private LoadingDbHelper imageStore;
	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		Rect outRect1 = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect1);
		result = outRect1.top;

		if (result == 0) {
			try {
				// 1.获取class文件对象
				Class class1 = Class.forName("com.android.internal.R$dimen");
				// 2.获取该对象
				Object object = class1.newInstance();
				// 3.获取字段
				Field field = class1.getField("status_bar_height");
				// 4.获取属性值
				Object temp = field.get(object);
				// 5.转换成 int类型
				int id1 = Integer.parseInt(temp.toString());
				result = activity.getResources().getDimensionPixelSize(id1);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	private Handler handler = new Handler(new IntroHandler(this));
	/**
	 * Sends message 2 carrying the running byte total boxed as an Integer.
	 */
	private void sendDownloadProgress(int length){
		Message msg = new Message();
		msg.what = 2;
		msg.obj = length;
		handler.sendMessage(msg);
	}
	
	/**
	 * 帐户验证接口
	 */
	private void loginWithCredentials(String login, String pwd) {

		// The password is sent twice, as a SHA-256 hex string under PWD and as HashUtil.hexDigest
		// upper-cased under MPWD. The plain values also go to LoginHandler.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("MOBILE_NO", login);
		params.put("PWD", HashUtil.sha256Hex(pwd));
		params.put("MPWD", HashUtil.hexDigest(pwd).toUpperCase());

		CommonUtils.postRequest(httpClient, this,
				"https://api.example/app/member/login.fo", params, new LoginHandler(
						this, pwd, login));

	}

	/**
	 * 显示是否更新的对话框 登陆失败提示对话框 webDown
	 */
	final void showUpdateDialog(final boolean is_update, final String result,
			final String versionCode, final String is_isMust) {
		// A new dialog is built only when none exists or the current one is hidden, so repeated
		// calls while it shows do nothing.
		if (networkDialog == null || !networkDialog.isShowing()) {
			networkDialog = new ConfirmDialog(this, R.style.menu_dialog);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dialog_center_update, null);

			TextView msgTextView = (TextView) v
					.findViewById(R.id.txt_update_msg);
			msgTextView.setText(result);
			Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
			cancelBtn.setVisibility(View.GONE);

			// The right button's label and listener depend on is_update. The left button always
			// gets UpdateClickListener with the version and the is_isMust flag.
			if (is_update) {
				networkDialog.setContentWithBothRes(v, R.string.app_exit,
						R.string.app_update);
				networkDialog
						.setRightClickListener(new ExitDialogListener(this));
			} else {
				networkDialog.setContentWithBothRes(v, R.string.app_exit,
						R.string.app_retry);
				networkDialog
						.setRightClickListener(new RetryDialogListener(this));
			}

			networkDialog.setLeftClickListener(new UpdateClickListener(this,
					versionCode, is_isMust));

			// With cancel disabled both ways, the back key and outside touches cannot dismiss the
			// dialog; one of the two buttons must be pressed.
			networkDialog.setCancelable(false);
			networkDialog.setCanceledOnTouchOutside(false);

			networkDialog.show();
		}

	}

	/**
	 * Performs blocking network and file I/O, so Android requires it to run off the main thread.
	 * Progress reaches the UI only through handler messages.
	 */
	public void downloadApk(String apkUrl) {
		HttpURLConnection httpConnection = null;
		InputStream httpIn = null;
		BufferedInputStream bufferIn = null;
		int length = 0;
		
		byte[] buffer = new byte[8 * 1024];
		FileOutputStream fileOut = null;
		BufferedOutputStream bufferOut = null;

		try {
			sendStartMessage();// 开始下载
			
			URL url = new URL(apkUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			// The connect timeout is 100000 ms, which is 100 seconds.
			httpConnection.setConnectTimeout(100000);
			httpConnection.setRequestProperty("Connection", "close");// 设置为非持续连接模式
			httpConnection.connect();

			httpIn = httpConnection.getInputStream();

			int httpResponse = httpConnection.getResponseCode();
			// Message 1 is sent before the status check, so a non-200 response returns after
			// message 1 without sending 3 or 4.
			sendContentLength(httpConnection.getContentLength());
			if(httpResponse!=HttpURLConnection.HTTP_OK){
				return;
			}

			bufferIn = new BufferedInputStream(httpIn, 16384);

			fileOut = new FileOutputStream(apkPath);
			bufferOut = new BufferedOutputStream(fileOut, 16384);
			int downloadSize = 0,bufferSize = 0;
			// Progress is reported every fifth read. Example: with full 8192-byte reads, message 2
			// carries 40960 after five reads, then the thread sleeps 5 ms and the counter resets.
			while ((length = bufferIn.read(buffer)) != -1) {
				bufferSize++;
				bufferOut.write(buffer, 0, length);
				downloadSize+=length;
				if(bufferSize==5){
					sendDownloadProgress(downloadSize);
					Thread.sleep(5);
					bufferSize = 0;
				}
				
			}
			bufferOut.flush();
			fileOut.flush();
            
            if (httpIn != null) {
                httpIn.close();
            }
            if (bufferIn != null) {
                bufferIn.close();
            }
            if (fileOut != null) {
                fileOut.close();
            }
            if (bufferOut != null) {
                bufferOut.close();
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            
			// The success message is sent only after every stream has been closed and the
			// connection released.
			handler.sendEmptyMessage(3);// 更新下载成功升级完毕
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);// 下载失败
		} catch (InterruptedException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);// 下载失败
		}
		finally{
			// The finally block repeats the closes, so streams are released on the IOException and
			// InterruptedException paths too. Any error while closing is printed.
			try {
	            if (httpIn != null) {
	                httpIn.close();
	            }
	            if (bufferIn != null) {
	                bufferIn.close();
	            }
	            if (fileOut != null) {
	                fileOut.close();
	            }
	            if (bufferOut != null) {
	                bufferOut.close();
	            }
	            if (httpConnection != null) {
	                httpConnection.disconnect();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}

	/**
	 * 设置进度条最大值
	 * 
	 * @param length
	 */
	private void sendContentLength(int length) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = length;
		handler.sendMessage(msg);
	}

	/***
	 * 安装apk
	 */
	void installApk(String apkPath) {
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		// NEW_TASK allows the context field to start it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void showBirthdaySplash() {
		imageStore = new LoadingDbHelper(this);
		SharedPreferences prefs2 = AppStateManager.getInstance().getPreferences(this);
		String birthday_flag =prefs2.getString("birthday_flag", "");
		// A flag shorter than 8 characters uses the default splash. A dashed value shaped
		// yyyy-MM-dd keeps characters 5 to 9 (MM-dd) to compare with today's "MM-dd". An undashed
		// yyyyMMdd value keeps everything from index 4 (MMdd) to compare with today's "MMdd".
		if(CommonUtils.isNotEmpty(birthday_flag) && birthday_flag.length()>7){
			String birthday = "";
			String date = "";
			if(birthday_flag.contains("-")){
				birthday = birthday_flag.substring(0, 10).substring(5);
				date  = CommonUtils.formatDate("MM-dd", new Date());
			}else{
				birthday = birthday_flag.substring(4);
				date = CommonUtils.formatDate("MMdd", new Date());
			}
			String splash =  imageStore.getLatestFilePath();
			if (birthday.equals(date) && CommonUtils.isNotEmpty(splash)) {
				Bitmap bitmap = CommonUtils.decodeBitmapFromFile(splash);
				if (bitmap != null) {
					splashDrawable = new BitmapDrawable(bitmap);
				}
				// Message 5 is posted even if decoding fails. In that case splashDrawable keeps
				// its previous value.
				handler.sendEmptyMessageDelayed(5, 1000);
				
			}else{
				loadDefaultSplash();
			}
		}else{
			loadDefaultSplash();
		}
	}
	
	/**
	 * Relies on imageStore created by showBirthdaySplash. Message 5 is posted whether or not an
	 * active image exists.
	 */
	private void loadDefaultSplash(){
		String splash =  imageStore.getActiveFilePath();
		if(CommonUtils.isNotEmpty(splash)){
			Bitmap bitmap = CommonUtils.decodeBitmapFromFile(splash);
			if (bitmap != null) {
				splashDrawable = new BitmapDrawable(bitmap);
			}
		}
		handler.sendEmptyMessageDelayed(5, 1000);
		
	}

	private void showLogoImage() {
		splashView.setImageResource(R.drawable.activity_splash);
	}

	final void checkVersion() {
		Map<String, Object> params = new HashMap<String, Object>();

		// VERSION is the versionName stored in onCreate; CLINTTYPE is the fixed code "A".
		params.put("VERSION", AppStateManager.getInstance().getAppVersion());
		params.put("CLINTTYPE", "A");

		CommonUtils.postRequest(httpClient, this,
				"https://api.example/app/version/getClientVersion.fo", params, new VersionCheckHandler(
						this));

	}


	final void autoLogin() {
		Logger.info("", "autoLogin...");

		SharedPreferences prefs = appManager.getPreferences(this);
		// Auto login defaults to on. It proceeds only when both stored values are non-empty after
		// DES decryption. A disabled flag, missing values or any exception leads to navigateNext
		// instead.
		boolean doLogin = prefs.getBoolean("auto_login", true);
		if (doLogin) {
			try {
				String loginAccount = prefs.getString("login_mobile", "");
				String loginPassword = prefs.getString("login_password", "");
				if (CommonUtils.isNotEmpty(loginAccount)
						&& CommonUtils.isNotEmpty(loginPassword)) {
					loginAccount = CommonUtils.desDecrypt(loginAccount);
					loginPassword = CommonUtils.desDecrypt(loginPassword);

					loginWithCredentials(loginAccount, loginPassword);

				} else {
					navigateNext();
				}

			} catch (Exception e) {
				e.printStackTrace();
				navigateNext();
			}
		} else {
			navigateNext();
		}
	}

	final void navigateNext() {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new StartMainRunnable(this), 2000);
	}

	@SuppressLint("NewApi")
	private void configureScreenSize() {
		int w, h;

		if (android.os.Build.VERSION.SDK_INT > 13) {
			// Debug output is gated by Logger.debugEnabled, which onCreate sets through
			// initDebugFlag.
			if (Logger.debugEnabled) {
				Logger.debug(TAG, "Current API Leven >= 13 ");
			}
			Point size = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);
			w = size.x;
			h = size.y;
		} else {
			if (Logger.debugEnabled) {
				Logger.debug(TAG, "Current API Leven < 12 ");
			}
			w = this.getWindowManager().getDefaultDisplay().getWidth();
			h = this.getWindowManager().getDefaultDisplay().getHeight();
		}
		int status_height = getStatusBarHeight(this);
		if (status_height > 0) {
			appManager.setLocType(status_height);

		}

		appManager.setDeviceSize(w, h);

	}

	protected final void showLoadingDialog() {
		// Each call creates and shows a new dialog and replaces the field's previous reference.
		loadingDialog = new LoadingDialog2(this);

		loadingDialog.show();

	}
	//通知handler开始下载
	private void sendStartMessage() {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.initDebugFlag(this);
		Logger.info(TAG, "introActivity onCreate");
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		splashView = (ImageView) findViewById(R.id.splash_img);

		// appManager and context are assigned here, before configureScreenSize, installApk and
		// onResume read them.
		appManager = AppStateManager.getInstance();
		httpClient = new AsyncHttpClient();
		context = this;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		try {
			int rversion = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			String versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			AppStateManager.getInstance().setRetryCount(rversion);
			AppStateManager.getInstance().setAppVersion(versionName);
			AppStateManager.getInstance().setDeviceInfo(imei);

		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		AppStateManager.getInstance().setSessionCount(sdkVersion);

		// The logo appears at once; the splash choice follows and only takes effect through
		// message 5 after 1000 ms.
		showLogoImage();
		showBirthdaySplash();

		configureScreenSize();
		AppStateManager.getInstance().startLocating(this,
				new IntroCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the shared locationClient if one exists when this activity is destroyed.
		if (AppStateManager.getInstance().locationClient != null)
			AppStateManager.getInstance().locationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is checked on every resume; without a network a finish dialog is shown.
		// When pendingVersionCheck is set, the version check repeats on each resume.
		if (CommonUtils.isNetworkAvailable(context)) {
			showLogoImage();
		} else {
			DialogHelper.showFinishDialog(this);
		}

		if (pendingVersionCheck) {
			checkVersion();

		}

	}

}
