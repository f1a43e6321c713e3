package com.braroza.cn.movie.common.bean;

/**
 * 电子服务券
 * 
 */
public class GiftCertificate {

	
	// 礼品券号
	private String GFTCERT_NO;              
	
	// 礼品券认证号
	private String GFTCERT_AUTH_NO;              
	
	// 礼品券面值
	private String GFTCERT_PRICE;   

	/**
	 * Returns the gFTCERT NO
	 *
	 * @return String
	 */
	public String getGFTCERT_NO() {
		return GFTCERT_NO;
	}

	/**
	 * Returns the gFTCERT AUTH NO
	 *
	 * @return String
	 */
	public String getGFTCERT_AUTH_NO() {
		return GFTCERT_AUTH_NO;
	}

	/**
	 * Returns the gFTCERT PRICE
	 *
	 * @return String
	 */
	public String getGFTCERT_PRICE() {
		return GFTCERT_PRICE;
	}

    /**
     * Sets the gFTCERT AUTH NO for this instance of GFTCERT_AUTH_NO.
     *
     * @param gFTCERT_AUTH_NO The GFTCERT_AUTH_NO.
     */
    public void setGFTCERT_AUTH_NO(String gFTCERT_AUTH_NO) {
        GFTCERT_AUTH_NO = gFTCERT_AUTH_NO;
    }

    /**
     * Sets the gFTCERT NO for this instance of GFTCERT_NO.
     *
     * @param gFTCERT_NO The GFTCERT_NO.
     */
    public void setGFTCERT_NO(String gFTCERT_NO) {
        GFTCERT_NO = gFTCERT_NO;
    }

    /**
     * Sets the gFTCERT PRICE for this instance of GFTCERT_PRICE.
     *
     * @param gFTCERT_PRICE The GFTCERT_PRICE.
     */
    public void setGFTCERT_PRICE(String gFTCERT_PRICE) {
        GFTCERT_PRICE = gFTCERT_PRICE;
    }

    /**
     * The auth number and face value are ignored, so certificates with the same number are equal;
     * two with null numbers are also equal.
     */
    @Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (!(obj instanceof GiftCertificate))
		    return false;
	    GiftCertificate other = (GiftCertificate) obj;
	    if (getGFTCERT_NO() == null) {
		    if (other.getGFTCERT_NO() != null)
			    return false;
	    } else if (!getGFTCERT_NO().equals(other.getGFTCERT_NO()))
		    return false;
	    return true;
    }

	/**
	 * Hashes only the certificate number, consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getGFTCERT_NO() == null) ? 0 : getGFTCERT_NO().hashCode()) ;
		return result;
	}

}
