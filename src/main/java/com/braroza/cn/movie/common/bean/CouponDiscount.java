/*
 * Stores three string fields of a coupon discount, with equality and hashing keyed only on CPN_NO,
 * so two records differing in AVL_TO_DT or DSC_NM still match as the same element.
 */
package com.braroza.cn.movie.common.bean;

public class CouponDiscount {
	private String AVL_TO_DT;
	private String CPN_NO;
	private String DSC_NM;

	@Override
	public boolean equals(Object obj) {
		boolean bool = true;
		if (this == obj) {
			bool = true;
		} else if (obj == null) {
			bool = false;
		} else if (!(obj instanceof CouponDiscount)) {
			bool = false;
		} else {
			CouponDiscount other = (CouponDiscount) obj;
			if (getCPN_NO() == null) {
				if (other.getCPN_NO() != null) {
					bool = false;
				}
			} else if (!getCPN_NO().equals(other.getCPN_NO())) {
				bool = false;
			}
		}
		return bool;
	}

	public String getAVL_TO_DT() {
		return this.AVL_TO_DT;
	}

	public String getCPN_NO() {
		return this.CPN_NO;
	}

	public String getDSC_NM() {
		return this.DSC_NM;
	}

	@Override
	public int hashCode() {
		int i;
		if (getCPN_NO() == null) {
			i = 0;
		} else {
			i = getCPN_NO().hashCode();
		}
		// Matches equals: a null CPN_NO hashes to 31, and equal CPN_NO strings always give equal
		// results.
		return 31 + i;
	}

	public void setAVL_TO_DT(String value) {
		this.AVL_TO_DT = value;
	}

	public void setCPN_NO(String value) {
		this.CPN_NO = value;
	}

	public void setDSC_NM(String value) {
		this.DSC_NM = value;
	}
}
