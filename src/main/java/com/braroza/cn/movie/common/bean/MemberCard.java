package com.braroza.cn.movie.common.bean;

/**
 * 会员卡
 * 
 */
public class MemberCard {

	
	// 会员卡有效期
	private String AVL_TO_DY;              
	
	// 会员卡
	private String MBR_CRD;              
	
	// 会员卡号
	private String MBR_CRD_NO;              
	
	// 会员卡类型代码
	private String MBR_CRD_TYP_CD;   
	
	// 卡密码
	private String MEMBER_CARD_PWD;
	
	//会员卡余额
	private String USE_ABL_RAMT;
	
	/**
	 * Returns the mBR CRD
	 *
	 * @return String
	 */
	public String getMBR_CRD() {
		return MBR_CRD;
	}

	/**
	 * Returns the mBR CRD NO
	 *
	 * @return String
	 */
	public String getMBR_CRD_NO() {
		return MBR_CRD_NO;
	}

	/**
	 * Returns the aVL TO DY
	 *
	 * @return String
	 */
	public String getAVL_TO_DY() {
		return AVL_TO_DY;
	}

	/**
	 * Returns the mBR CRD TYP CD
	 *
	 * @return String
	 */
	public String getMBR_CRD_TYP_CD() {
		return MBR_CRD_TYP_CD;
	}

    /**
     * Sets the mEMBER CARD PWD for this instance of MEMBER_CARD_PWD.
     *
     * @param mEMBER_CARD_PWD The MEMBER_CARD_PWD.
     */
    public void setMEMBER_CARD_PWD(String mEMBER_CARD_PWD) {
        MEMBER_CARD_PWD = mEMBER_CARD_PWD;
    }
	
    /**
     * Two cards with null card numbers are equal.
     */
    @Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (!(obj instanceof MemberCard))
		    return false;
	    MemberCard other = (MemberCard) obj;
	    if (getMBR_CRD_NO() == null) {
		    if (other.getMBR_CRD_NO() != null)
			    return false;
	    } else if (!getMBR_CRD_NO().equals(other.getMBR_CRD_NO()))
		    return false;
	    return true;
    }
	public String getMEMBER_CARD_PWD() {
		return MEMBER_CARD_PWD;
	}

	/**
	 * Hashes through the same getter that equals uses, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getMBR_CRD_NO() == null) ? 0 : getMBR_CRD_NO().hashCode()) ;
		return result;
	}

	public String getUSE_ABL_RAMT() {
		return USE_ABL_RAMT;
	}

}
