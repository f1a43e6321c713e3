/*
 * Callback receiving the date string confirmed on DatePickerDialog's wheel.
 */
package com.braroza.cn.movie.common.view;

/**
 * 对话框选择事件
 *
 */
public interface OnDateSelectedListener 
{
    public abstract void onDateSelected(String s);
}
