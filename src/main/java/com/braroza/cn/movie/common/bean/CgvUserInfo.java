/*
 * Serializable holder of one member's profile: identity, contact, birthday, nickname, avatar,
 * favourite-cinema and linked third-party account values, all kept as strings, plus a Cinema
 * object in thatInfo. Accessors only read or overwrite fields, and none of them validates or
 * converts anything. Several fields have neither a setter nor a constructor, so only
 * deserialization or reflection can fill them.
 */
package com.braroza.cn.movie.common.bean;

import java.io.Serializable;

public class CgvUserInfo implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class; changing it makes earlier
	 * serialized data fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -9170888685166801113L;
	
	private String SEC_FG_CD;         //MEMBER_FROM
	/**
	 * The yes/no flags here and in the other _YN fields are strings, so callers compare text
	 * rather than booleans.
	 */
	private String BIRTH_CORCT_YN;    //Y
	private String NKNM_CORCT_YN;     //Y 
	private String MOBILE_NO;
	private String BIRTHDAY;          //BIRTHDAY
	private String MBR_IMG;           //用户头像图片
	private String M_TYPE;            //触屏版： M
	private String HCrd_YN;           //用户是否绑定默认影卡
	private String HCou_YN;           //用户是否绑定线上优惠券
	private String MBR_NO;            //用户编号
	private String MBR_NM;            //用户姓名
	private String MBR_NKNM;          //用户昵称
	private String MBR_FAV_THAT;      //常去影院(ex. 1000001)
	private String MBR_FAV_THAT_CITY; //常去影院所在城市
	
	private String MBR_FAV_THAT_NM;   //常去影院名称
	/**
	 * Cinema also implements Serializable, so this reference is written out along with the member;
	 * it is null unless it has been set.
	 */
	private Cinema thatInfo;
	
    private String MBR_PWD;//用户密码 
    private String THAT_CD;
    private String SARFT_THAT_CD;
    
	// third party account info
	private String THIRD_PARTY_MBR_NO;
	private String THIRD_PARTY_MBR_IMG_PATH;
	private String THIRD_PARTY_MBR_NKNM;
	private String THIRD_PARTY_MBR_TYPE_CODE;
	private String THIRD_PARTY_OPEN_KEY;
	
	/**
	 * Each getter returns the stored value as it is, and returns null for any field that was never
	 * set.
	 */
	public String getBIRTHDAY() {
		return BIRTHDAY;
	}
	public String getBIRTH_CORCT_YN() {
		return BIRTH_CORCT_YN;
	}
	public String getHCrd_YN() {
		return HCrd_YN;
	}
	public String getMBR_FAV_THAT() {
		return MBR_FAV_THAT;
	}
	public String getMBR_IMG() {
		return MBR_IMG;
	}
	public String getMBR_NKNM() {
		return MBR_NKNM;
	}
	public String getMBR_NM() {
		return MBR_NM;
	}
	public String getMBR_NO() {
		return MBR_NO;
	}
	public String getMOBILE_NO() {
		return MOBILE_NO;
	}
	public String getM_TYPE() {
		return M_TYPE;
	}
	public String getNKNM_CORCT_YN() {
		return NKNM_CORCT_YN;
	}
	public String getSEC_FG_CD() {
		return SEC_FG_CD;
	}
	
	
	/**
	 * @return THIRD_PARTY_MBR_IMG_PATH
	 */
	public String getTHIRD_PARTY_MBR_IMG_PATH() {
		return THIRD_PARTY_MBR_IMG_PATH;
	}
	
	/**
	 * @return THIRD_PARTY_MBR_NKNM
	 */
	public String getTHIRD_PARTY_MBR_NKNM() {
		return THIRD_PARTY_MBR_NKNM;
	}
	
	/**
	 * @return THIRD_PARTY_MBR_NO
	 */
	public String getTHIRD_PARTY_MBR_NO() {
		return THIRD_PARTY_MBR_NO;
	}
	
	/**
	 * @return THIRD_PARTY_MBR_TYPE_CODE
	 */
	public String getTHIRD_PARTY_MBR_TYPE_CODE() {
		return THIRD_PARTY_MBR_TYPE_CODE;
	}
	
	/**
	 * @return THIRD_PARTY_OPEN_KEY
	 */
	public String getTHIRD_PARTY_OPEN_KEY() {
		return THIRD_PARTY_OPEN_KEY;
	}
	public void setBIRTH_CORCT_YN(String bIRTH_CORCT_YN) {
		BIRTH_CORCT_YN = bIRTH_CORCT_YN;
	}
	public void setMBR_IMG(String mBR_IMG) {
		MBR_IMG = mBR_IMG;
	}
	public void setMBR_NKNM(String mBR_NKNM) {
		MBR_NKNM = mBR_NKNM;
	}
	public void setMBR_NM(String mBR_NM) {
		MBR_NM = mBR_NM;
	}
	public void setMBR_PWD(String mBR_PWD) {
		MBR_PWD = mBR_PWD;
	}
	public void setMOBILE_NO(String mOBILE_NO) {
		MOBILE_NO = mOBILE_NO;
	}
	public void setM_TYPE(String m_TYPE) {
		M_TYPE = m_TYPE;
	}
	
	/**
	 * @param thirdPartyOpenKey
	 */
	public void setTHIRD_PARTY_OPEN_KEY(String thirdPartyOpenKey) {
		THIRD_PARTY_OPEN_KEY = thirdPartyOpenKey;
	}
	
	/**
	 * Returns the same Cinema reference held here, so changes made through it alter this member's
	 * data too.
	 */
	public Cinema getThatInfo() {
		return thatInfo;
	}
	
	public void setThatInfo(Cinema thatInfo) {
		this.thatInfo = thatInfo;
	}
}
