/*
 * Shows a gender picker dialog whose width is the device width minus twice the normal padding.
 * Tapping the male or female text goes through MaleClickListener or FemaleClickListener, which
 * report a label to genderListener and dismiss. Tapping the bottom layout only dismisses. show,
 * hide and dismiss catch and drop any exception from the base Dialog.
 */
package com.braroza.cn.movie.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;

public class GenderPickerDialog extends Dialog implements android.view.View.OnClickListener
{

    /**
     * Package-private so the two gender click listeners can read it; it may be null, in which case
     * a choice only dismisses.
     */
    OnGenderSelectedListener genderListener;
	private Context context;
    
    public GenderPickerDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public void setGenderListener(OnGenderSelectedListener genderListener)
    {
        this.genderListener = genderListener;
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
		setContentView(R.layout.cgv_genderpicker_dialog);
		LinearLayout dialogLayout = (LinearLayout)findViewById(R.id.dialog_layout);
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		TextView maleTextView = (TextView)findViewById(R.id.gender_male_text);
		TextView femaleTextView = (TextView)findViewById(R.id.gender_female_text);
		
		// 根据屏幕宽度确定对话框整体宽度和留出的边框宽度
		LinearLayout.LayoutParams dialogParams = (LinearLayout.LayoutParams)dialogLayout.getLayoutParams();
		// The cast applies before the multiplication. Example: a 1080 px screen with a 30 px
		// padding gives a width of 1020 px.
		dialogParams.width = AppStateManager.getInstance().getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.dimen_normal_padding) * 2;
		
		// The bottom layout dismisses through onClick without reporting any gender.
		bottomLayout.setOnClickListener(this);
		
		// 设置性别响应事件
		maleTextView.setOnClickListener(new MaleClickListener(this));
		femaleTextView.setOnClickListener(new FemaleClickListener(this));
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
