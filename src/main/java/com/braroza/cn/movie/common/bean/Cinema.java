package com.braroza.cn.movie.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影院
 * 
 */
public class Cinema implements Serializable {

	/**
	 * Fixed so that serialized cinema data stays readable across builds of this class.
	 */
	private static final long serialVersionUID = 2079081054769913743L;
	
	// 影院CODE
    private String THAT_CD;                   

    // 影院名称
    private String THAT_NM;            

    // 影院地址  
    private String THAT_ADDR;            
    
    /**
     * Counts are kept as strings, as received; parse them before doing arithmetic.
     */
    private String TOT_SEAT_CNT;
    
    private String SCREEN_CNT;
    
    // 影院电话
    private String TEL_NO;            
    
    // 交通信息
    private String TRAFIC_INFO;        
    
    // 影院纬度
    private String LATIT;               
    
    // 影院经度
    private String LNGT;               
    
    // 影院显示名称
    private String THAT_NM_DISP;

    private String CITY_NM;            
    private String LOGOIMAGE;
    private String IMGURL;
    private String DIS;
    /**
     * Returned directly by its getter, so callers share and can modify this list.
     */
    private ArrayList<String> IMAGELIST;

    private String ROWCNT;
    
	// 影院所属地区代码
    private String AREA_CD;

	// 影院所属城市代码
    private String CITY_CD;

 	// 影院SARFT CODE
    private String SARFT_THAT_CD;  

    /**
     * Returns the city code.
     *
     * @return String
     */
    public String getCITY_CD() {
        return CITY_CD;
    }

    /**
     * Returns the city name.
     *
     * @return String
     */
    public String getCITY_NM() {
        return CITY_NM;
    }

    /**
     * Returns the image list.
     *
     * @return ArrayList
     */
    public ArrayList<String> getIMAGELIST() {
        return IMAGELIST;
    }

    /**
     * Returns the lATITUDE
     *
     * @return String
     */
    public String getLATIT() {
        return LATIT;
    }

    /**
     * Returns the lONGITUDE .
     *
     * @return String
     */
    public String getLNGT() {
        return LNGT;
    }

    /**
     * Returns the lOGOIMAGE
     *
     * @return String
     */
    public String getLOGOIMAGE() {
        return LOGOIMAGE;
    }

    /**
     * Returns the sARFT CINEMA CD .
     *
     * @return String
     */
    public String getSARFT_THAT_CD() {
        return SARFT_THAT_CD;
    }

    /**
     * Returns the tEL No .
     *
     * @return String
     */
    public String getTEL_NO() {
        return TEL_NO;
    }

    /**
     * Returns the cINEMA Address
     *
     * @return String
     */
    public String getTHAT_ADDR() {
        return THAT_ADDR;
    }

    /**
     * Returns the THAT_CD
     *
     * @return String
     */
    public String getTHAT_CD() {
        return THAT_CD;
    }

    /**
     * Returns the cINEMA NAME .
     *
     * @return String
     */
    public String getTHAT_NM() {
        return THAT_NM;
    }

    /**
     * Returns the tRAFIC_INFO
     *
     * @return String
     */
    public String getTRAFIC_INFO() {
        return TRAFIC_INFO;
    }

    /**
     * Sets the city code of this cinema.
     *
     * @param cITY_CD The CITY_CD.
     */
    public void setCITY_CD(String cITY_CD) {
        CITY_CD = cITY_CD;
    }

    /**
     * Sets the SARFT cinema code of this cinema.
     *
     * @param sARFT_THAT_CD The SARFT_THAT_CD.
     */
    public void setSARFT_THAT_CD(String sARFT_THAT_CD) {
        SARFT_THAT_CD = sARFT_THAT_CD;
    }

    /**
     * Sets the tHAT_CD for this instance of THAT_CD.
     *
     * @param tHAT_CD The THAT_CD.
     */
    public void setTHAT_CD(String tHAT_CD) {
        THAT_CD = tHAT_CD;
    }

    /**
     * Sets the tHAT_NM for this instance of THAT_NM.
     *
     * @param tHAT_NM The THAT_NM.
     */
    public void setTHAT_NM(String tHAT_NM) {
        THAT_NM = tHAT_NM;
    }

    /**
     * Hashes only THAT_CD to agree with equals; a null code hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((THAT_CD == null) ? 0 : THAT_CD.hashCode());
        return result;
    }

    /**
     * Compares only THAT_CD; two cinemas whose codes are both null are equal. Because instanceof
     * is used, subclasses can compare equal to a Cinema.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Cinema))
            return false;
        Cinema other = (Cinema) obj;
        // The left side is read through the getter and the right side as a field; both give the
        // same value in this class.
        if (getTHAT_CD() == null) {
            if (other.getTHAT_CD() != null)
                return false;
        } else if (!getTHAT_CD().equals(other.THAT_CD))
            return false;
        return true;
    }
}
