/*
 * Callback for a choice number; ChoiceDialog sends 1 or 2.
 */
package com.braroza.cn.movie.common.view;

/**
 * 对话框选择事件
 *
 */
public interface OnChoiceListener 
{
    public abstract void onChoice(int choice);
}
