/*
 * Write-only seat record: every field has a setter but no getter, and equals is not overridden, so
 * instances compare by identity.
 */
package com.braroza.cn.movie.common.bean;

public class SeatInfo {
	private String IBKT_STM_SEAT_CD;
	private String SALE_AMT;
	private String SEAT_GRD_CD;
	private String SEAT_LOC_NO;
	private String STD_AMT;

	public void setIBKT_STM_SEAT_CD(String value) {
		this.IBKT_STM_SEAT_CD = value;
	}

	public void setSALE_AMT(String value) {
		this.SALE_AMT = value;
	}

	public void setSEAT_GRD_CD(String value) {
		this.SEAT_GRD_CD = value;
	}

	public void setSEAT_LOC_NO(String value) {
		this.SEAT_LOC_NO = value;
	}

	public void setSTD_AMT(String value) {
		this.STD_AMT = value;
	}
}
