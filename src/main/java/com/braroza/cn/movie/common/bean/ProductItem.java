/*
 * Holds a product's code, name and amounts, with equality and hashing based only on PRD_CD; the
 * other fields have setters but no getters here.
 */
package com.braroza.cn.movie.common.bean;

public class ProductItem {
	private String PRD_CD;
	private String PRD_NM;
	private String SALE_AMT;
	private String SALE_QTY;
	private String STD_AMT;

	@Override
	public boolean equals(Object obj) {
		boolean bool = true;
		if (this == obj) {
			bool = true;
		} else if (obj == null) {
			bool = false;
		} else if (getClass() != obj.getClass()) {
			bool = false;
		} else {
			ProductItem other = (ProductItem) obj;
			if (getPRD_CD() == null) {
				if (other.getPRD_CD() != null) {
					bool = false;
				}
			} else if (!getPRD_CD().equals(other.getPRD_CD())) {
				bool = false;
			}
		}
		return bool;
	}

	public String getPRD_CD() {
		return this.PRD_CD;
	}

	@Override
	public int hashCode() {
		int i;
		// Reads the field directly while equals goes through getPRD_CD; both see the same value,
		// and a null code hashes to 31.
		if (this.PRD_CD == null) {
			i = 0;
		} else {
			i = this.PRD_CD.hashCode();
		}
		return 31 + i;
	}

	public void setPRD_CD(String value) {
		this.PRD_CD = value;
	}

	public void setPRD_NM(String value) {
		this.PRD_NM = value;
	}

	public void setSALE_AMT(String value) {
		this.SALE_AMT = value;
	}

	public void setSALE_QTY(String value) {
		this.SALE_QTY = value;
	}

	public void setSTD_AMT(String value) {
		this.STD_AMT = value;
	}
}
