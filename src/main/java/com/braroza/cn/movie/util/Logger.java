/*
 * Writes log lines to a text file under the external storage directory and, when the app is
 * debuggable, also to Logcat. initDebugFlag sets the shared debugEnabled flag from the app's
 * debuggable bit; until it runs the flag stays false and debug and info print nothing. logWithTime
 * stamps a message and passes it to flushBuffer, which stages text in the shared logBuffer,
 * appends it to log.txt and then removes what was written.
 */
package com.braroza.cn.movie.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused")
/**
 * 日志对象
 *
 */
public class Logger {
	
	/**
	 * 存储卡
	 */
	private static File externalStorage = Environment.getExternalStorageDirectory();
	/**
	 * App的sd卡下的文件路径
	 */
	public static String appFolder = "CgvMovie" + File.separator;
	/**
	 * 是否存在debug模式
	 */
	public static boolean debugEnabled = false;
	
	/**
	 * CGVMovie 的日志目录
	 */
	public static String logsDirPath = externalStorage.getPath() + File.separator + appFolder + File.separator + "logs" + File.separator;
	
	/**
	 * 日志文件目录
	 */
	public static final String logsDir = logsDirPath;
	
	/**
	 * 日志文件路径
	 */
	public static final String logFilePath = logsDir + "log.txt";
	
	/**
	 * 日志缓冲
	 */
	public static StringBuffer logBuffer = new StringBuffer();
	

	/**
	 * Call once at startup, before logging, so Logcat output follows the build's debuggable
	 * setting.
	 */
	public static void initDebugFlag(Context context) {
		debugEnabled = isAppDebuggable(context);
	}
	
	public static void logForContext(Context context, String msg) {
		String clsName = context.getClass().getSimpleName();
		logWithTime(clsName, msg);
	}

	/**
	 * 输出日志到文件用于发布之后查找问题
	 *
	 * @param className
	 * @param message
	 */
	public static void logWithTime(String className, String message) {
		// 当程序在调试状态下，把日志输出到Logcat
		if (debugEnabled) {
			Logger.info(className, message);
		}
		String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Each line reads "time className: message" ending in CRLF, with the time in the pattern
		// above.
		String temps = LogHeader.builder().append(nowTime).append(" ").append(className).append(": ").append(message).append("\r\n").toString();
		flushBuffer(temps, false);
	}

	/**
	 * 清除旧文件内容，已经达到并维持最大值
	 *
	 * @param filePath
	 * 文件的路径
	 */
	private static void clearFile(String filePath) {
		File file = new File(filePath);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(file.lastModified());
		Calendar nowDate = Calendar.getInstance();
		
		try {
			// Opening without append truncates the file to zero length; an IOException is ignored
			// and leaves the file as it was.
			FileWriter fileWriter = new FileWriter(filePath, false);
			fileWriter.write("");
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException ioe) {
		}
	}
	
	private static void flushBuffer(String log, boolean separator) {
		FileWriter fileWriter = null;
		try {
			if(separator) {
				logBuffer.append("\r\n------------------\r\n");
			}
			logBuffer.append(log);
			// logsDir and logFilePath are fixed when the class loads, so changing appFolder or
			// logsDirPath later does not move the file.
			File file = new File(logsDir);
			if(!file.exists()) {
				file.mkdirs();
			}
			// The length is taken before writing so that only the text written now is deleted
			// afterwards.
			int len = logBuffer.length();
			// The limit applies to the pending buffer, not to the file; a buffer above 4096
			// characters empties log.txt before it is appended.
			if (len > 4096) {
				clearFile(logFilePath);
			}
			fileWriter = new FileWriter(logFilePath, true);
			fileWriter.write(logBuffer.toString());
			fileWriter.flush();
			fileWriter.close();
			// Only reached after a successful write; on an IOException the text stays in logBuffer
			// and is written with the next call.
			logBuffer.delete(0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void debug(String tag, String message){
		if(debugEnabled){
			Log.d(tag, message);
		}
	}
	
	/**
	 * 是否调试状态
	 *
	 * @return
	 */
	public static boolean isAppDebuggable(Context context) {
		boolean debuggable = false;
		
		try{
			ApplicationInfo appinfo = context.getApplicationInfo();
			// True only when the FLAG_DEBUGGABLE bit is set; any exception leaves the result
			// false.
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}
		
		return debuggable;
	}

	/**
	 * 输出调试信息到Logcat中
	 *
	 * @param className
	 * @param message
	 */
	public static void info(String className, String message) {
		if (debugEnabled) {
			Log.i(className, message);
		}
	}
}
