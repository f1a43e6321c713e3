/*
 * Reports whether a discount query succeeded, so callers can keep or undo a selection.
 */
package com.braroza.cn.movie.main.activity;

interface ResultCallback {
	public void onResult(boolean result);
}
