/*
 * Handler for payment result messages on the web screen. Message 1 carries the raw result string,
 * which AlipayResult parses for its resultStatus. "9000" shows a toast and loading and schedules
 * PayRefreshTask, "8000" only toasts that the result is being confirmed, and any other status
 * sends message 4 to the activity's handler. Message 2 just toasts its payload.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braroza.cn.movie.common.alipay.AlipayResult;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

/**
 * 支付宝接口回调
 */
class PayResultHandler2 extends Handler {
	
    final WebActivity activity;
    
    PayResultHandler2(final WebActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 支付返回结果
            case 1: {
            	Logger.info("", "支付返回结果");
				AlipayResult payResult = new AlipayResult((String) msg.obj);
                // 判断resultStatus 为“９０００”则代表支付成功
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Logger.info("", "resultStatus : " + resultStatus);

                // TextUtils.equals accepts a null status, which matches neither code and so is
                // handled as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    DialogHelper.showToast(activity, "支付完成，正在更新订单，请稍后...");
                    activity.showLoading();
					// The task runs on jsHandler 3000 ms later, ending loading and sending message
					// 3.
					activity.jsHandler.postDelayed(new PayRefreshTask(this), 3000);
                } else {
                    // 判断resultStatus 为非“９０００”则代表可能支付失败
                    // “８０００”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                    	activity.handler.obtainMessage(4).sendToTarget();
                    }
                }
                break;
            }
            // 检查结果
            case 2: {
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    };
}
