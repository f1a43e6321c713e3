package com.braroza.cn.movie.common.bean;

import java.io.Serializable;

/**
 * 座位
 * 
 */
public class Seat implements Serializable {
	private static final long serialVersionUID = -4473910927741829456L;
	
	private String IBKT_STM_SEAT_CD;   
    
    private String ROWNUM;           

    private String COLUMNNUM;            
    
    private String ROW_NM;            
    
    private String SEAT_LOC_NO;
    
    private String SEAT_NO;              
    
    private String SEAT_COLR_VAL;    
    
    private String SEAT_GRD_CD;     
    
    private String SEAT_YN;
    
    private String SEAT_FG_CD;
    
    private String STATUS;              
    
    private String XCOORD;
    
    private String YCOORD;
    
    private String GROUPCODE;

	/**
	 * Returns the cOLUMNNUM
	 *
	 * @return String
	 */
	public String getCOLUMNNUM() {
		return COLUMNNUM;
	}

	/**
	 * Returns the gROUPCODE
	 *
	 * @return String
	 */
	public String getGROUPCODE() {
		return GROUPCODE;
	}

	/**
	 * Returns the iBKT STM SEAT CD
	 *
	 * @return String
	 */
	public String getIBKT_STM_SEAT_CD() {
		return IBKT_STM_SEAT_CD;
	}

	/**
	 * Returns the rOWNUM
	 *
	 * @return String
	 */
	public String getROWNUM() {
		return ROWNUM;
	}

	/**
	 * Returns the sEAT LOC NO
	 *
	 * @return String
	 */
	public String getSEAT_LOC_NO() {
		return SEAT_LOC_NO;
	}

	/**
	 * Returns the sTATUS in upper case
	 *
	 * @return String
	 */
	public String getSTATUS() {
		// Throws NullPointerException when STATUS is null; upper-casing uses the default locale.
		return  STATUS.toUpperCase();
	}

	/**
	 * Returns the xCOORD
	 *
	 * @return String
	 */
	public String getXCOORD() {
		return XCOORD;
	}

	/**
	 * Returns the yCOORD
	 *
	 * @return String
	 */
	public String getYCOORD() {
		return YCOORD;
	}

	/**
	 * Hashes only IBKT_STM_SEAT_CD to agree with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((IBKT_STM_SEAT_CD == null) ? 0 : IBKT_STM_SEAT_CD.hashCode());
		return result;
	}

	/**
	 * Uses getClass, so a subclass instance never equals a plain Seat, unlike the instanceof
	 * checks in the other beans.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Seat other = (Seat) obj;
		if (getIBKT_STM_SEAT_CD() == null) {
			if (other.getIBKT_STM_SEAT_CD() != null)
				return false;
		} else if (!getIBKT_STM_SEAT_CD().equals(other.getIBKT_STM_SEAT_CD()))
			return false;
		return true;
	}
}
