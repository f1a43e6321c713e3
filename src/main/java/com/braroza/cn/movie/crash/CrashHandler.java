/*
 * Acts as a thread's uncaught-exception handler: on a crash it prints the trace, writes the infos
 * entries plus the exception and its cause chain to a timestamped file under the app cache path's
 * logs folder, pauses half a second, then ends the process. uncaughtException calls saveCrashLog,
 * then collectStackTrace, then exitApp, so every write has to finish before exitApp runs.
 * Registering the handler is left to the caller.
 */
package com.braroza.cn.movie.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.braroza.cn.movie.common.AppStateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常捕捉处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 存放错误信息
	private Map<String, String> infos = new HashMap<String, String>();
	// 定义日期格式
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	// 上下文
	private Context context = null;

	/**
	 * Stores the context for the handler's lifetime.
	 */
	public CrashHandler(Context context) {
		this.context = context;
	}

	/**
	 * 记录错误信息
	 * 
	 * @param ex
	 *            异常信息
	 * @return 存放日志的文件名，写入失败时为null
	 */
	private String saveCrashLog(Throwable ex) {
		// 记录错误信息
		StringBuffer logBuffer = new StringBuffer();
		// Each map entry becomes one "key=value" line ahead of the stack trace; when the map is
		// empty, only the trace is written.
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			logBuffer.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks getCause until it reaches null, printing each cause after the top-level trace, so
		// a chain of A caused by B caused by C adds two more traces after A's.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();

		// 追加堆栈信息
		logBuffer.append(writer.toString());

		String fileName = null;
		// 将信息写入文件
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());

			// Produces names like crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond
			// suffix keeps two crashes within the same second from sharing a name.
			fileName = "crash" + "-" + time + "-" + timestamp + ".log";

			// 此处只对SD卡进行判断，没有对ROM进行判断，必须确保一定有SD卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = AppStateManager.getInstance().getCachePath() + "/logs/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				// getBytes uses the platform default charset for the whole log text.
				fos.write(logBuffer.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			// Any failure while creating the folder, opening or writing sets the return value to
			// null.
			Log.e("", "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	/**
	 * 退出程序
	 */
	private void exitApp() {
		// System.exit(0)是将jvm退出，程序死亡，如果有未关闭的文件，则都会丢失
		System.exit(0);
	}

	private void collectStackTrace(Throwable ex) {
		StringBuffer stackMsg = new StringBuffer();
		stackMsg.append(ex.getMessage());
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			stackMsg.append(elements[i].toString());
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 打印错误信息
		ex.printStackTrace();
		// 将日志信息保存到文件
		saveCrashLog(ex);
		// 搜集堆栈信息
		collectStackTrace(ex);

		// 停留0.5秒钟，等待处理完成
		try {
			// If the pause is interrupted, the exception is ignored and exitApp still runs.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		// 退出程序
		exitApp();
	}

}
