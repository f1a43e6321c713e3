/*
 * Builds a confirm dialog around a caller-supplied content view, in one of two modes fixed at
 * construction. In button mode, onCreate shows each button only when its text is non-empty and
 * wires it to its custom listener or else to onClick, which dismisses. In check mode the button
 * row is hidden and a checkbox row is shown, whose submit view hands the checkbox state to the
 * check listener through CheckClickListener. Every setter is read only in onCreate, so it takes
 * effect only if called before the dialog is first created. show, hide and dismiss drop any
 * exception.
 */
package com.braroza.cn.movie.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;

import m.framework.utils.Utils;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener
{

	/**
	 * Package-private so CheckClickListener can call it; it is wired to the submit view only if it
	 * is non-null when onCreate runs.
	 */
	OnCheckChangedListener checkListener;
	private boolean leftButtonBold = false;
	private boolean rightButtonBold = false;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Set only by the three-argument constructor; false selects the two-button layout.
	 */
	private boolean checkMode = false;
	private Context context;
    

    private String leftText;
    private String rightText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View contentView;

    public ConfirmDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }
    
    public ConfirmDialog(Context context, int theme, boolean isCheckMode)
    {
        super(context, theme);
        this.context = context;
        this.checkMode = isCheckMode;
    }

    public void setLeftButtonBold()
    {
        leftButtonBold = true;
    }

    public void setLeftClickListener(android.view.View.OnClickListener onclicklistener)
    {
        leftClickListener = onclicklistener;
    }

    /**
     * onCreate adds whatever content view is stored here to the content layout in both modes.
     */
    public void setContentWithLeftText(View view, String s)
    {
        contentView = view;
        leftText = s;
    }

    public void setContentWithBothTexts(View view, String s, String s1)
    {
        contentView = view;
        leftText = s;
        rightText = s1;
    }

    /**
     * The resource is resolved at call time through the constructor's context.
     */
    public void setContentWithLeftRes(View view, int i)
    {
        contentView = view;
        leftText = context.getResources().getString(i);
    }

    public void setContentWithBothRes(View view, int i, int j)
    {
        contentView = view;
        leftText = context.getResources().getString(i);
        rightText = context.getResources().getString(j);
    }

    public void setCheckListener(OnCheckChangedListener onCheckChangedListener)
    {
        this.checkListener = onCheckChangedListener;
    }

    public void setRightButtonBold()
    {
        rightButtonBold = true;
    }

    public void setRightClickListener(android.view.View.OnClickListener onclicklistener)
    {
        rightClickListener = onclicklistener;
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

	/**
	 * Handles taps on any button that has no custom listener; a custom listener gets no automatic
	 * dismiss.
	 */
	public void onClick(View v)
	{
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cgv_confirm_dialog);
		LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.content_layout);
		View splitView = findViewById(R.id.split);
		
		if(!checkMode){
			leftButton = (Button) findViewById(R.id.button_left);
			rightButton = (Button) findViewById(R.id.btn_cancle);
			
			if (!Utils.isNullOrEmpty(leftText))
			{
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setText(leftText);
			}
			if (!Utils.isNullOrEmpty(rightText))
			{
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(rightText);
			}
			// The divider appears only when both buttons do. Example: a left text with a null
			// right text leaves it hidden.
			if (!Utils.isNullOrEmpty(leftText) && !Utils.isNullOrEmpty(rightText))
			{
				splitView.setVisibility(View.VISIBLE);
			}
			if (leftClickListener == null)
			{
				leftButton.setOnClickListener(this);
			}
			else
			{
				leftButton.setOnClickListener(leftClickListener);
			}
			if (rightClickListener == null){
				rightButton.setOnClickListener(this);
			}else{
				rightButton.setOnClickListener(rightClickListener);
			}
			// Bold styling is applied after the text is set and is independent of whether the
			// button is visible.
			if (leftButtonBold) {
				leftButton.setTextAppearance(context, R.style.text_bold);
			}
			if (rightButtonBold) {
				rightButton.setTextAppearance(context, R.style.text_bold);
			}
		} else {
			findViewById(R.id.btn_layout_1).setVisibility(View.GONE);
			findViewById(R.id.check_bottom_layout).setVisibility(View.VISIBLE);
			CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
			TextView submit = (TextView) findViewById(R.id.btn_close);
			// With no listener, the submit view gets no click handler, so tapping it does nothing
			// here.
			if (checkListener != null) {
				submit.setOnClickListener(new CheckClickListener(this, checkBox));
			}
		}
		
		// 添加内容视图
		dialogLayout.addView(contentView);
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
