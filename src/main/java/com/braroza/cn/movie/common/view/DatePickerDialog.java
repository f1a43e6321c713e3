/*
 * Shows a date wheel inside a dialog whose width is the device width minus twice the normal
 * padding. onCreate inflates the wheel layout and hands it to a DateWheelView, then sets the
 * wheel's mode and starting date. It connects the cancel button to DatePickerCancelListener and
 * the OK layout to DatePickerConfirmListener, which reads wheelView and dateSelectedListener from
 * this class. The starting date is the constructor's date when it is valid yyyy-MM-dd text and
 * today otherwise. show, hide and dismiss drop exceptions.
 */
package com.braroza.cn.movie.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.view.wheelview.DateValidator;
import com.braroza.cn.movie.common.view.wheelview.DateWheelView;
import com.braroza.cn.movie.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog extends Dialog implements android.view.View.OnClickListener
{

    OnDateSelectedListener dateSelectedListener;
	private Context context;
    /**
     * Package-private and created in onCreate, so it stays null until the dialog is first created.
     */
    DateWheelView wheelView;
    /**
     * Copied onto the wheel's mode field in onCreate; DateWheelView decides what each value means.
     */
    private int mode = 0;
    private String initialDate = "";
    
    public DatePickerDialog(Context context, int theme, int mode, String initialDate)
    {
        super(context, theme);
        this.context = context;
        this.mode = mode;
        this.initialDate = initialDate;
    }

    public void setDateSelectedListener(OnDateSelectedListener listener)
    {
        dateSelectedListener = listener;
    }

	public void dismiss() 
	{
		try
		{
			super.dismiss();
		} 
		catch (Exception ex) 
		{
			// 忽略异常
		}
	}

	public void hide()
	{
		try 
		{
			super.hide();
		} 
		catch (Exception ex)
		{
			// 忽略异常
		}
	}

	public void onClick(View v)
	{
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cgv_datepicker_dialog);
		LinearLayout dialogLayout = (LinearLayout)findViewById(R.id.dialog_layout);
		LinearLayout wheelLayout = (LinearLayout)findViewById(R.id.wheel_layout);
		LinearLayout okLayout = (LinearLayout)findViewById(R.id.ok_layout);
		Button cancelButton = (Button)findViewById(R.id.cancel_button);
		
		// 根据屏幕宽度确定对话框整体宽度和留出的边框宽度
		LinearLayout.LayoutParams dialogParams = (LinearLayout.LayoutParams)dialogLayout.getLayoutParams();
		dialogParams.width = AppStateManager.getInstance().getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.dimen_normal_padding) * 2;
		
		// 加载wheelview layout
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View wheelLayoutView = layoutInflater.inflate(R.layout.wheel_date_picker, null);   
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		wheelView = new DateWheelView(wheelLayoutView, context);
		wheelView.mode = mode;
		Calendar calendar = Calendar.getInstance();
	    // Empty input becomes today, built without zero padding, with the zero-based month plus
	    // one.
	    if (CommonUtils.isEmpty(initialDate))
	    {
	    	// 初始默认当天
	    	initialDate = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.DATE)).toString();
	    }
	    
	    // 日期格式不对默认当天
	    if (DateValidator.isValidDate(initialDate, "yyyy-MM-dd"))
	    {
	    	try{
	    		calendar.setTime(format.parse(initialDate));
	    	}catch (ParseException e){
	    		// A parse failure is only printed; the calendar then keeps today's value.
	    		e.printStackTrace();
	    	}
	    }
	    // 得到初始日期
	    int year = calendar.get(Calendar.YEAR);
	    // Calendar months run from 0 to 11, so the wheel receives the zero-based month, unlike the
	    // string built above.
	    int monthOfYear = calendar.get(Calendar.MONTH); 
	    int dayOfMonth = calendar.get(Calendar.DATE);
		wheelView.setDate(year, monthOfYear, dayOfMonth);
		
		// 设置取消时的响应事件
		cancelButton.setOnClickListener(new DatePickerCancelListener(this));
		
		// 设置确定时的响应事件
		okLayout.setOnClickListener(new DatePickerConfirmListener(this));
		
		// 添加wheelview layout到wheel_layout
		wheelLayout.addView(wheelLayoutView);
	}

	public void show()
	{
		try 
		{
			super.show();
		} 
		catch (Exception ex)
		{
			// 忽略异常
		}
	}

}
