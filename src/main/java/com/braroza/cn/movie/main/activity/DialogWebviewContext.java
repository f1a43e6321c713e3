/*
 * Holds a final reference to a DialogWebviewActivity, set once at construction.
 */
package com.braroza.cn.movie.main.activity;

class DialogWebviewContext {
	final DialogWebviewActivity activity;
	
	DialogWebviewContext(DialogWebviewActivity activity){
		this.activity = activity;
	}
}
