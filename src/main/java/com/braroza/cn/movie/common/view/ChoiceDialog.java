/*
 * Shows a two-option dialog whose width is the device width minus twice the normal padding.
 * Tapping either option reports 1 or 2 to the choice listener through FirstChoiceClickListener or
 * SecondChoiceClickListener, which then dismiss the dialog. Tapping the bottom layout only
 * dismisses it. show, hide and dismiss catch and drop any exception from the base Dialog.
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

public class ChoiceDialog extends Dialog implements android.view.View.OnClickListener
{

    /**
     * Package-private so the two choice listeners can read it; when it is null, a tap only
     * dismisses.
     */
    OnChoiceListener choiceListener;
	private Context context;
    
    public ChoiceDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public void setChoiceListener(OnChoiceListener listener)
    {
        choiceListener = listener;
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
		setContentView(R.layout.cgv_choice_dialog);
		LinearLayout dialogLayout = (LinearLayout)findViewById(R.id.dialog_layout);
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		TextView firstChoice = (TextView)findViewById(R.id.choice_1);
		TextView secondChoice = (TextView)findViewById(R.id.choice_2);
		
		// 根据屏幕宽度确定对话框整体宽度和留出的边框宽度
		LinearLayout.LayoutParams dialogParams = (LinearLayout.LayoutParams)dialogLayout.getLayoutParams();
		// The cast binds before the multiplication. Example: a 720 px device with a 20.5 px
		// padding gives 720 - 20 * 2 = 680 px.
		dialogParams.width = AppStateManager.getInstance().getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.dimen_normal_padding) * 2;
		// The bottom layout has no choice of its own, so it goes to onClick, which dismisses
		// without calling the listener.
		bottomLayout.setOnClickListener(this);
		
		// 设置选择项响应事件
		firstChoice.setOnClickListener(new FirstChoiceClickListener(this));
		secondChoice.setOnClickListener(new SecondChoiceClickListener(this));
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
