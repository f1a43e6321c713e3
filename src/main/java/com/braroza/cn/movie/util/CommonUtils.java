/*
 * Static helpers shared across the app: building and signing POST requests, storage paths and
 * writability checks, date and number formatting, DES encryption with Base64, Activity launchers,
 * password rules and digest-to-hex conversion. postRequest and postWithSignature both start by
 * setting the static timeStamp, then addHeaders sends it as a header and signParams mixes it into
 * the CLIENT_KEY signature, so a request's header and signature share one value. sdCardChecked and
 * sdCardWritable cache a single writability probe, which isSdCardWritable runs on first use.
 */
package com.braroza.cn.movie.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.main.activity.BecomeMemberActivity;
import com.braroza.cn.movie.main.activity.LoginActivity;
import com.braroza.cn.movie.main.activity.OrderConfirmActivity;
import com.braroza.cn.movie.main.activity.RegisterActivity;
import com.braroza.cn.movie.main.activity.SelectScreeningsActivity;
import com.braroza.cn.movie.main.activity.WebActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 常用工具类
 * 
 */
@SuppressLint("NewApi")
public class CommonUtils {
	public static final String TAG = CommonUtils.class.getSimpleName();
	/**
	 * Result of the last checkSdCardWritable probe; it is only read once sdCardChecked is true.
	 */
	private static boolean sdCardWritable;
	private static boolean sdCardChecked;
	private static String cachedValue = null;

	/**
	 * Millisecond timestamp of the request being built, as a string; it is set at the start of
	 * each post method and read later by addHeaders and signParams.
	 */
	private static String timeStamp = "";

	/**
	 * Copies every map entry into RequestParams and into a brace-wrapped text used only for
	 * logging, adds headers, appends the CLIENT_KEY signature, logs URL, headers and params, then
	 * posts and returns the handle so the caller can cancel.
	 */
	public static RequestHandle postRequest(AsyncHttpClient client, Context context, String url, Map<String, Object> paramsMap,
			ResponseHandlerInterface responseHandler) {
		timeStamp = System.currentTimeMillis() + "";
		StringBuffer suffix = new StringBuffer();
		// add request params
		RequestParams params = new RequestParams();
        // The braces are added only for a non-empty map, so an empty map logs an empty PARAM line.
        if(paramsMap.size()>0){
        	suffix.append("{");
        }
		for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
			suffix.append("\"" + entry.getKey() + "\"").append(":").append("\"" + entry.getValue() + "\"");
		}
		if(paramsMap.size()>0){
			suffix.append("}");
		}
		// Must run after timeStamp is set, so that the TimeStamp header matches the value
		// signParams uses.
		String headerStr = addHeaders(client);
		// add signature
		params.put("CLIENT_KEY", signParams(params));
		// Timeout of 15000, against the 5 that postWithSignature passes.
		client.setTimeout(15000);
		// println logs

		StringBuffer logBuf = new StringBuffer();
		logBuf.append("\r\n");
		logBuf.append("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").append("\r\n");
		logBuf.append("URL=").append(url).append("\r\n");
		logBuf.append("HEADER=").append(headerStr).append("\r\n");
		logBuf.append("PARAM=").append(suffix).append("\r\n");
		logBuf.append("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-").append("\r\n");
		Logger.logForContext(context, logBuf.toString());

		return client.post(context, url, params, responseHandler);
	}

	/**
	 * float转字符串，整数值时不带小数部分
	 */
	public static String floatToString(float num) {
		// The cast truncates toward zero, so 3.0f gives "3" while 2.5f fails the equality test and
		// gives "2.5".
		int temp = (int) num;
		if (temp == num) {
			return temp + "";
		}
		return num + "";
	}

	/**
	 * Splits milliseconds into minutes and seconds for a format with two long arguments; for
	 * example, 125000 ms gives second 125, then minute 2 and second 5. Hours are not split out, so
	 * 3700000 ms gives 61 minutes and 40 seconds.
	 */
	public static String formatDuration(long duration, String formatString) {
		long minute = 0;
		long second = duration / 1000;
		if (second > 60) {
			minute = second / 60;
			second = second % 60;
		}
		return String.format(formatString, minute, second);
	}

	/**
	 * 获取下载目录下loadingImage路径
	 */
	public static String getLoadingImageDir(Context context) {
		// getDownloadDir already ends with a separator, so the folder name is appended directly.
		StringBuilder sb = new StringBuilder(getDownloadDir(context));
		sb.append("LoadingImage").append(File.separator);
		return sb.toString();
	}

	/**
	 * 获取下载目录
	 */
	public static String getDownloadDir(Context context) {
		String downloadDir = null;
		// Uses the external storage directory when it is mounted and the app's private files
		// folder otherwise; both paths end with a separator so callers can append names.
		if (isSdCardMounted()) {
			downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CGVMovie" + File.separator + "Download"
					+ File.separator;
		} else {
			downloadDir = context.getFilesDir() + File.separator + "Download" + File.separator;
		}

		if (Logger.debugEnabled) {
			Log.e(TAG, "downloadDir : " + downloadDir);
		}
		return downloadDir;
	}

	/**
	 * 判断sdcard是否加载
	 */
	private static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Sets the fixed header set on the shared client and returns a brace-wrapped text of the same
	 * values, which postRequest only logs. User-Agent and VersionId both take their number from
	 * getRetryCount.
	 */
	private static String addHeaders(AsyncHttpClient client) {
		String osVersion = Build.VERSION.RELEASE;
		String deviceName = Build.MODEL;
		client.addHeader("User-Agent", "CGV Android " + osVersion + "/" + deviceName + "/APP VERSION " + AppStateManager.getInstance().getRetryCount());
		client.addHeader("Service-Type", "");
		client.addHeader("Device-OS", "ANDROID");
		client.addHeader("OS-Version", osVersion);
		client.addHeader("Device-Name", deviceName);
		client.addHeader("App-Type", "ANDROID_APP");
		client.addHeader("App-Version", AppStateManager.getInstance().getAppVersion());
		// Before any post method has run this is still the initial empty string.
		client.addHeader("TimeStamp", timeStamp);
		client.addHeader("AppId", AppStateManager.getInstance().getPackageName());
		client.addHeader("Device-Id", AppStateManager.getInstance().getDeviceInfo());
		client.addHeader("VersionId", AppStateManager.getInstance().getRetryCount() + "");

		StringBuffer suffix = new StringBuffer();
		suffix.append("{");
		suffix.append("\"User-Agent\"").append(":")
				.append("\"CGV Android " + osVersion + "/" + deviceName + "/APP VERSION " + AppStateManager.getInstance().getRetryCount() + "\"");
		suffix.append(",");
		suffix.append("\"" + "Service-Type" + "\"").append(":").append("");
		suffix.append(",");
		suffix.append("\"" + "Device-OS" + "\"").append(":").append("\"" + "ANDROID" + "\"");
		suffix.append(",");
		suffix.append("\"" + "OS-Version" + "\"").append(":").append("\"" + osVersion + "\"");
		suffix.append(",");
		suffix.append("\"" + "Device-Name" + "\"").append(":").append("\"" + deviceName + "\"");
		suffix.append(",");
		suffix.append("\"" + "App-Type" + "\"").append(":").append("\"" + "ANDROID_APP" + "\"");
		suffix.append(",");
		suffix.append("\"" + "App-Version" + "\"").append(":").append("\"" + AppStateManager.getInstance().getAppVersion() + "\"");
		suffix.append(",");
		suffix.append("\"" + "TimeStamp" + "\"").append(":").append("\"" + timeStamp + "\"");
		suffix.append(",");
		suffix.append("\"" + "AppId" + "\"").append(":").append("\"" + AppStateManager.getInstance().getPackageName() + "\"");
		suffix.append(",");
		suffix.append("\"" + "Device-Id" + "\"").append(":").append("\"" + AppStateManager.getInstance().getDeviceInfo() + "\"");
		suffix.append(",");
		suffix.append("\"" + "VersionId" + "\"").append(":").append("\"" + AppStateManager.getInstance().getRetryCount() + "\"");
		suffix.append("}");
		return suffix.toString();
	}

	/**
	 * The signature input is the sorted param values, then the second digit of timeStamp, the
	 * package name, the retry count, the full timeStamp and its length, hashed twice through
	 * hashToHex. For a 13-digit timestamp the length adds "13". Null params give an empty
	 * signature.
	 */
	private static String signParams(RequestParams params) {
		String sign = "";
		String str = "";
		if (params == null) {
			sign = str;
		} else {
			str = getSortedParamValues(params);
			String APPID = AppStateManager.getInstance().getPackageName();
			String VERSIONID = String.valueOf(AppStateManager.getInstance().getRetryCount());
			// substring(1, 2) needs at least two characters, which a currentTimeMillis string
			// always has.
			str = str + timeStamp.substring(1, 2) + APPID + VERSIONID + timeStamp + "" + (timeStamp).length();
			sign = CommonUtils.hashToHex(CommonUtils.hashToHex(str));
			if (Logger.debugEnabled) {
				Logger.info("params: ", params.toString());
			}
		}
		return sign;
	}

	/**
	 * Reads params.toString() as k=v pairs split on "&", keeps each non-empty value, concatenates
	 * them and sorts the characters, so param order does not change the result; "b=21&a=3" gives
	 * "213", then "123". Values equal to "null" count as empty and are dropped.
	 */
	private static String getSortedParamValues(RequestParams params) {
		String str = "";
		String paramsStr = params.toString();
		if (CommonUtils.isNotEmpty(paramsStr) && paramsStr.contains("=")) {
			if (paramsStr.contains("&")) {
				String[] strs = paramsStr.split("&");
				for (String pStr : strs) {
					String vStr = pStr.substring(pStr.indexOf("=") + 1);
					if (CommonUtils.isNotEmpty(vStr)) {
						str += vStr;
					}
				}
			} else {
				String vStr = paramsStr.substring(paramsStr.indexOf("=") + 1);
				if (CommonUtils.isNotEmpty(vStr)) {
					str += vStr;
				}
			}
			str = CommonUtils.sortChars(str);
		}
		return str;
	}

	/**
	 * 计算摘要并转为十六进制字符串：用于网络请求参数的签名
	 */
	public static String hashToHex(String content) {
		String str = "";
		byte[] byteArray = content.getBytes();
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("");
			digest.reset();
			digest.update(byteArray);

			byte[] digestBytes = digest.digest();
			StringBuilder hexValue = new StringBuilder();
			for (int i = 0; i < digestBytes.length; i++) {
				// Masking with 0xff maps a negative byte such as -1 to 255 instead of a
				// sign-extended negative int.
				int val = ((int) digestBytes[i]) & 0xff;
				hexValue.append(String.format("", val));
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 检查sdcard是否正确安装 检测当前系统对文件提供写能力(外部存储或某些情况下的内部存储)
	 */
	public static synchronized boolean checkSdCardWritable() {
		boolean result = false;
		try {
			String path = "/sdcard/" + new Date().getTime() + ".test";
			File file = new File(path);
			result = file.createNewFile();
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sdCardChecked = true;
			sdCardWritable = result;
		}

		return result;
	}

	/**
	 * 判断当前系统对文件提供写能力(外部存储或某些情况下的内部存储)
	 */
	public static boolean isSdCardWritable() {
		// The probe runs only on the first call; later calls return the cached flag even if
		// storage state has changed.
		if (!sdCardChecked) {
			sdCardWritable = checkSdCardWritable();
			sdCardChecked = true;
		}
		return sdCardWritable;
	}

	/**
	 * Builds a DES key through SecretKeyFactory, encrypts the default-charset bytes in CBC mode
	 * with PKCS5 padding, and returns Base64 text. Failures while building the key are only
	 * printed and leave key null for cipher.init; cipher errors propagate as the declared
	 * exceptions.
	 */
	public static String desEncrypt(String value) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String code = "";
		SecretKey key = null;
		byte[] cipherText = value.getBytes();

		try {
			byte[] keyData = "".getBytes("UTF-8");

			DESKeySpec dks = new DESKeySpec(keyData);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			key = skf.generateSecret(dks);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] clearText = {};
		IvParameterSpec iv = new IvParameterSpec(clearText);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		// Base64.DEFAULT wraps lines and ends with a newline; desDecrypt decodes with the same
		// flag.
		code = Base64.encodeToString(cipher.doFinal(cipherText), Base64.DEFAULT);
		return code;
	}

	/**
	 * Reverses desEncrypt: it Base64-decodes, builds the key and IV the same way, decrypts and
	 * decodes with the default charset. Input that was not produced with the same key and IV
	 * usually fails with BadPaddingException, which is thrown to the caller.
	 */
	public static String desDecrypt(String passw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		byte[] clearText = {};

		byte[] encryptedWithoutB64 = Base64.decode(passw, Base64.DEFAULT);

		SecretKey key = null;

		try {
			byte[] keyData = "".getBytes("UTF-8");
			DESKeySpec dks = new DESKeySpec(keyData);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			key = skf.generateSecret(dks);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		IvParameterSpec iv = new IvParameterSpec(clearText);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		byte[] plainText = cipher.doFinal(encryptedWithoutB64);

		return new String(plainText);
	}

	/**
	 * 转换日期字符串的格式
	 * 
	 * @param inputFormat
	 *            传进来的时间格式.
	 * @param outputFormat
	 *            输出格式.
	 * @param value
	 *            传进来的时间字符串.
	 */
	public static String convertDateFormat(String inputFormat, String outputFormat, String value) {
		// Empty or "null" input returns an empty string. Unparseable input makes parseDate return
		// null, and formatDate then fails on the null date and returns null, so callers can get
		// null as well as an empty string.
		String result = "";
		if (isNotEmpty(value)) {
			try {
				result = formatDate(outputFormat, parseDate(inputFormat, value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Uses a new SimpleDateFormat per call; any formatting error is printed and null is returned.
	 */
	public static String formatDate(String format, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String s = null;
		try {
			s = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Null input returns null without parsing; a ParseException is printed and also gives null.
	 */
	public static Date parseDate(String format, String s) {
		Date d = null;
		if (s != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try {
				d = sdf.parse(s);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return d;
	}

	/**
	 * The request code is sent both as the result code and as an extra, so LoginActivity can read
	 * it.
	 */
	public static void startLoginActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("requestCode", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startBecomeMemberActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, BecomeMemberActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startBecomeMemberWithCallback(Activity activity, int requestCode, String callBackJsFun) {
		Intent intent = new Intent(activity, BecomeMemberActivity.class);
		// Text that does not start with "http" is prefixed, so "onPaid()" becomes
		// "javascript:onPaid()"; null or empty text leaves the extra out.
		if (callBackJsFun != null && callBackJsFun.length() > 0) {
			if (!callBackJsFun.startsWith("http")) {
				callBackJsFun = "javascript:" + callBackJsFun;
			}
			intent.putExtra("callback_jsfun", callBackJsFun);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startRegisterActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("requestCode", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Does nothing for empty or "null" codes; the code travels under the extra "orderCode".
	 */
	public static void startOrderConfirmActivity(Activity activity, String screeningCode, int requestCode) {
		if (CommonUtils.isEmpty(screeningCode)) {
			return;
		}
		Intent intent = new Intent(activity, OrderConfirmActivity.class);
		intent.putExtra("orderCode", screeningCode);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startWebActivity(Context context, String url) {
		if (CommonUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("", url);
		context.startActivity(intent);
	}

	/**
	 * Same URL extra as startWebActivity, plus bo_title_bar set to true.
	 */
	public static void startWebActivityWithTitleBar(Context context, String url) {
		if (CommonUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("", url);
		intent.putExtra("bo_title_bar", true);
		context.startActivity(intent);
	}

	public static void startSelectScreeningsActivity(Context context, String movieCode) {
		Intent intent = new Intent(context, SelectScreeningsActivity.class);
		intent.putExtra("", movieCode);
		context.startActivity(intent);
	}

	public static void openLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Signs like postRequest but takes ready-made RequestParams, skips logging, passes 5 to both
	 * timeout setters and returns nothing, so the request has no handle.
	 */
	public static void postWithSignature(AsyncHttpClient client, Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		timeStamp = System.currentTimeMillis() + "";
		addHeaders(client);
		// add signature
		params.put("CLIENT_KEY", signParams(params));
		client.setConnectTimeout(5);
		client.setTimeout(5);
		client.post(context, url, params, responseHandler);
	}

	public static boolean isNotEmpty(String string) {
		return !isEmpty(string);
	}

	/**
	 * 判断是否为空
	 * 
	 * @param string
	 * @return boolean
	 */
	public static boolean isEmpty(String string) {
		// The literal text "null" counts as empty, as do null and "".
		return string == null || "".equals(string) || "null".equals(string);
	}

	/**
	 * NameNotFoundException is swallowed, leaving packageInfo null, so a missing package returns
	 * false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {

		final PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 计算摘要并转为十六进制字符串
	 */
	public static String hashToHexChars(String content) {
		// Writes each digest byte as two lowercase hex chars, high nibble first, so byte 0xA5
		// gives "a5". The & 0xf after >>> keeps the index in 0 to 15 even though the byte is
		// sign-extended. Returns null on any exception, unlike hashToHex, which returns an empty
		// string.
		final char[] HEXCHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] btInput = content.getBytes();
			// 获得摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = HEXCHAR[byte0 >>> 4 & 0xf];
				str[k++] = HEXCHAR[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取当前所在城市代码
	public static String getCityCode() {
		// Reads the selected Cinema from AppStateManager; with no cinema it returns an empty
		// string.
		Cinema cinema = AppStateManager.getInstance().getCinema();
		if (cinema != null) {
			return cinema.getCITY_CD();
		}
		return "";
	}

	// 获取当前所选影院代码
	public static String getTheaterCode() {
		Cinema cinema = AppStateManager.getInstance().getCinema();
		if (cinema != null) {
			return cinema.getTHAT_CD();
		}
		return "";
	}

	/**
	 * 判断当前网络是否有效
	 */
	public static boolean isNetworkAvailable(Context context) {
		// No active network gives false; otherwise it reports isAvailable.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}
	
	/**
	 * 判断WIFI是否连接。
	 */
	public static boolean isWifiConnected(Context context) {
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return info.isConnected();
	}

	/**
	 * For single-character strings hashCode equals the char code, so "a" then "b" differ by 1 and
	 * count as ascending.
	 */
	private static boolean isSequentialAscending(String s1, String s2) {
		if (s2.hashCode() - s1.hashCode() == 1) {
			return true;
		}

		return false;
	}

	private static boolean isSequentialDescending(String s1, String s2) {
		if (s2.hashCode() - s1.hashCode() == -1) {
			return true;
		}

		return false;
	}

	public static boolean isMobileNumber(String string) {
		return Pattern.compile("").matcher(string).matches();
	}

	/**
	 * The * quantifier also accepts the empty string, so isDigits("") is true.
	 */
	public static boolean isDigits(String string) {
		return Pattern.compile("[0-9]*").matcher(string).matches();
	}

	/**
	 * 返回字符串中是否包含指定的字符
	 * 
	 * @param string 要验证的字符串
	 * 
	 * @return 返回是否包含指定字符，true表示包含，false表示不包含
	 */
	public static boolean containsPattern(String string) {
		return Pattern.compile("").matcher(string).find();
	}

	/**
	 * Rejects a password that contains the account's last four characters, lacks a
	 * containsCharPattern match, has no digit, is shorter than 8 or longer than 20 characters, or
	 * has a four-character run. account must have at least four characters, or substring throws.
	 */
	public static boolean isValidPassword(String account, String password) {
		boolean validPassword = true;
		String lastFourChar = account.substring(account.length() - 4);

		if (password.contains(lastFourChar)) {// containing consecutive last four
												// digits of account number
			validPassword = false;
		} else if (!containsCharPattern(password)) {
			validPassword = false;
		} else if (!containsDigit(password)) {
			validPassword = false;
		} else if (password.length() <= 7 || password.length() >= 21) {
			validPassword = false;
		} else if (!hasNoSequentialRun(password)) {// 4+ consecutive sequence in
													// password
			validPassword = false;
		}

		return validPassword;
	}

	/**
	 * Counts consecutive adjacent pairs that step by +1 or by -1, and any break resets the count;
	 * a count above 2 means four characters in a row. For "x1234", the pairs 1-2, 2-3 and 3-4
	 * reach 3, so the method returns false.
	 */
	private static boolean hasNoSequentialRun(String password) {
		boolean hasNoSequence = true;
		String[] pwdArr = password.split("");
		int ascCount = 0;
		int descCount = 0;

		for (int i = 1; i < pwdArr.length - 1; i++) {
			if (isSequentialAscending(pwdArr[i], pwdArr[i + 1])) {
				ascCount++;
			} else {
				ascCount = 0;
			}

			if (isSequentialDescending(pwdArr[i], pwdArr[i + 1])) {
				descCount++;
			} else {
				descCount = 0;
			}

			if (ascCount > 2 || descCount > 2) {
				break;
			}
		}

		if (ascCount > 2 || descCount > 2) {
			hasNoSequence = false;
		}

		return hasNoSequence;
	}

	private static boolean containsDigit(String input) {
		// find succeeds if any single digit appears anywhere.
		return Pattern.compile("[0-9]+?").matcher(input).find();
	}

	private static boolean containsCharPattern(String input) {
		return Pattern.compile("").matcher(input).find();
	}

	/**
	 * Sorts by UTF-16 char value; empty input and the text "null" both return an empty string.
	 */
	public static String sortChars(String str) {
		if (isEmpty(str)) {
			return "";
		}

		char[] chars = str.toCharArray();
		Arrays.sort(chars);

		String newstr = new String(chars);
		return newstr;
	}

	/**
	 * 将图片文件解码成Bitmap
	 * 
	 * @param filePath
	 *            图片文件路径
	 * @return 解码后的Bitmap
	 */
	public static Bitmap decodeBitmapFromFile(String filePath) {
		// A missing file is printed and gives null; decodeStream also returns null for data it
		// cannot decode.
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeStream(new FileInputStream(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return b;
	}
}
