/*
 * Holds one coupon's four string fields and bases identity on CPN_NO alone, so coupons that differ
 * only in CPN_NM, CPN_PWD or USE_TO_DY are equal and hash alike, and collapse into one entry in a
 * HashSet or map key.
 */
package com.braroza.cn.movie.common.bean;

public class CouponDetail {
	private String CPN_NM;
	private String CPN_NO;
	private String CPN_PWD;
	private String USE_TO_DY;

	@Override
	public boolean equals(Object obj) {
		boolean bool = true;
		if (this == obj) {
			bool = true;
		} else if (obj == null) {
			bool = false;
		} else if (!(obj instanceof CouponDetail)) {
			bool = false;
		} else {
			CouponDetail other = (CouponDetail) obj;
			// If both CPN_NO values are null the coupons count as equal, because bool starts true
			// and nothing on that path clears it.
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

	public String getCPN_NM() {
		return this.CPN_NM;
	}

	public String getCPN_NO() {
		return this.CPN_NO;
	}

	public String getCPN_PWD() {
		return this.CPN_PWD;
	}

	public String getUSE_TO_DY() {
		return this.USE_TO_DY;
	}

	@Override
	public int hashCode() {
		int i;
		if (getCPN_NO() == null) {
			i = 0;
		} else {
			i = getCPN_NO().hashCode();
		}
		// A null CPN_NO gives 31; otherwise the result is 31 plus the string hash, with int
		// overflow wrapping silently.
		return 31 + i;
	}

	public void setCPN_NM(String value) {
		this.CPN_NM = value;
	}

	public void setCPN_NO(String value) {
		this.CPN_NO = value;
	}

	public void setCPN_PWD(String value) {
		this.CPN_PWD = value;
	}

	public void setUSE_TO_DY(String value) {
		this.USE_TO_DY = value;
	}
}
