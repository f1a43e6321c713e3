/*
 * Read-only holder for three string values; no code here assigns them, and equals is not
 * overridden.
 */
package com.braroza.cn.movie.common.bean;

public class GoodsSale {
	private String ITEM_NM_CN;
	private String SALE_AMT;
	private String SALE_QTY;

	public String getITEM_NM_CN() {
		return this.ITEM_NM_CN;
	}

	public String getSALE_AMT() {
		return this.SALE_AMT;
	}

	public String getSALE_QTY() {
		return this.SALE_QTY;
	}
}
