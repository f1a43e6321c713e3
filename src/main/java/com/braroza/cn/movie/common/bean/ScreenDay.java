/*
 * Pairs a day string with a week string, exposed through getters only.
 */
package com.braroza.cn.movie.common.bean;

public class ScreenDay {
	private String SCN_DY;
	private String WEEK;

	public String getSCN_DY() {
		return this.SCN_DY;
	}

	public String getWEEK() {
		return this.WEEK;
	}
}
