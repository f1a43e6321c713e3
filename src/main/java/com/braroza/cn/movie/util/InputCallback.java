/*
 * Callback that gets the text of both input fields once the dialog is confirmed.
 */
package com.braroza.cn.movie.util;

public interface InputCallback {
    void onInput(String s, String s1);
}
