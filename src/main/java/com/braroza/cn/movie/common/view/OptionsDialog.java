/*
 * Shows a dialog with a title, a message, five tappable item rows and a background layout. The
 * listeners, title and message are read only in onCreate, so setters take effect only if called
 * before the dialog is first created. A background tap goes to the custom background listener if
 * one is set, and otherwise to onClick, which dismisses. Item listeners are attached exactly as
 * given, so tapping an item does not dismiss the dialog unless its listener does so itself.
 */
package com.braroza.cn.movie.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;

public class OptionsDialog extends Dialog implements android.view.View.OnClickListener
{

	/**
	 * One listener for each item row, in row order. Any that is never set is passed to
	 * setOnClickListener as null, so that row has no click action.
	 */
	private View.OnClickListener firstItemListener;
	private View.OnClickListener secondItemListener;
	private View.OnClickListener thirdItemListener;
	private View.OnClickListener fourthItemListener;
	private View.OnClickListener fifthItemListener;
	private View.OnClickListener backgroundClickListener;
	private Context context;
	private String title;
	private String message;
    public void setFirstItemListener(View.OnClickListener onclicklistener)
    {
        firstItemListener = onclicklistener;
    }

    public void setSecondItemListener(View.OnClickListener onclicklistener)
    {
        secondItemListener = onclicklistener;
    }

    public void setThirdItemListener(View.OnClickListener onclicklistener)
    {
        thirdItemListener = onclicklistener;
    }

    public void setFourthItemListener(View.OnClickListener onclicklistener)
    {
        fourthItemListener = onclicklistener;
    }
    

	/**
	 * Catches any exception from the base dismiss and drops it.
	 */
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

    public void setFifthItemListener(View.OnClickListener onclicklistener)
    {
        fifthItemListener = onclicklistener;
    }
    

    /**
     * Title and message are kept as given and placed on their text views only in onCreate.
     */
    public OptionsDialog(Context context, int theme, String title, String message)
    {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public void setBackgroundClickListener(android.view.View.OnClickListener listener)
    {
        backgroundClickListener = listener;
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
		setContentView(R.layout.cgv_options_dialog);
		// This layout is the target for background taps.
		RelativeLayout dialogLayout = (RelativeLayout)findViewById(R.id.close_layout);
		TextView titleView = (TextView)findViewById(R.id.dialog_title);
    	TextView messageView = (TextView)findViewById(R.id.dialog_message);
    	titleView.setText(title);
    	messageView.setText(message);
        
    	// 背景布局设置点击事件
    	if(backgroundClickListener != null)
        {
            dialogLayout.setOnClickListener(backgroundClickListener);
        } else
        {
        	dialogLayout.setOnClickListener(this);
        }

    	RelativeLayout firstItemLayout = (RelativeLayout)findViewById(R.id.dialog_first_item_layout);
        RelativeLayout secondItemLayout = (RelativeLayout)findViewById(R.id.dialog_second_item_layout);
        RelativeLayout thirdItemLayout = (RelativeLayout)findViewById(R.id.dialog_third_item_layout);
        RelativeLayout fourthItemLayout = (RelativeLayout)findViewById(R.id.dialog_fourth_item_layout);
        RelativeLayout fifthItemLayout = (RelativeLayout)findViewById(R.id.dialog_fifth_item_layout);
        
        // Rows are wired in a fixed second, first, third, fourth, fifth order; the order does not
        // matter because each row has its own listener.
        secondItemLayout.setOnClickListener(secondItemListener);
        firstItemLayout.setOnClickListener(firstItemListener);
        thirdItemLayout.setOnClickListener(thirdItemListener);
        fourthItemLayout.setOnClickListener(fourthItemListener);
        fifthItemLayout.setOnClickListener(fifthItemListener);
	}

	public void show()
	{
		try 
		{
			super.show();
		} 
		catch (Exception ex)
		{
			// Unlike dismiss and hide, a failure in show is printed rather than dropped silently.
			ex.printStackTrace();
		}
	}

}
