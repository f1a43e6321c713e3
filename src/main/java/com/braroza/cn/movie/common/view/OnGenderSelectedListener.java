/*
 * Callback receiving the gender label picked in GenderPickerDialog.
 */
package com.braroza.cn.movie.common.view;

/**
 * 对话框选择事件
 *
 */
public interface OnGenderSelectedListener 
{
    public abstract void onGenderSelected(String s);
}
