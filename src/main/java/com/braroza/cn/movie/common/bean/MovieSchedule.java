package com.braroza.cn.movie.common.bean;

import java.io.Serializable;

/**
 * 电影场次
 * 
 */
public class MovieSchedule implements Serializable {


	/**
	 * Fixed so that serialized schedules stay readable across builds of this class.
	 */
	private static final long serialVersionUID = -2983350078141927196L;

    /**
     * Screening sequence number, the natural key of a screening, although no equals or hashCode
     * uses it.
     */
    private String SCN_SCH_SEQ;  // 放映场次编号
    
    private String SCN_FR_TM;    // 放映时间开始
    
	private String SCN_TO_TM;    // 放映时间结束
    
	private String MOV_NM;       // 电影名称
	
	private String SPECL_SCREEN_NM;
	
	private String MOV_TYP;      // 电影类型
	
	private String SCREEN_CD;    // 放映厅CD
	
	private String SCREEN_NM;    // 放映厅名称
	
	private String SIMG_URL;     // 场次标识图片URL
	
	private String IMAGE_URL;
	
	private String MOV_CD;       // 电影编号
	
	/**
	 * Price values are strings; convert them before comparing or adding, since string order
	 * differs from numeric order.
	 */
	private String STD_PRC;      // 标准票价
	
	private String BKT_AMT;      // 预售金额
	
	private String SEAT_GRD_CD;  // 票券CD
	
	private String SEAT_CNT;     // 票券数量
	
	/**
	 * Screening date kept separate from the start and end times above; combine them for a full
	 * timestamp.
	 */
	private String SCN_DY;       // 放映场次日期
	
	private String FILM_LAG;
	
	private String FILE_PATH;
	
	private String BFLAG ;
	
	private String MOV_TYP_CD;
	
	public String getBFLAG() {
		return BFLAG;
	}
	/**
	 * Returns the bKT AMT
	 *
	 * @return String
	 */
	public String getBKT_AMT() {
		return BKT_AMT;
	}
	/**
	 * Returns the fILE PATH
	 *
	 * @return String
	 */
	public String getFILE_PATH() {
		return FILE_PATH;
	}
	/**
	 * Returns the fILM LAG
	 *
	 * @return String
	 */
	public String getFILM_LAG() {
		return FILM_LAG;
	}
	/**
	 * Returns the mOV CD
	 *
	 * @return String
	 */
	public String getMOV_CD() {
		return MOV_CD;
	}
	/**
	 * Returns the mOV NM
	 *
	 * @return String
	 */
	public String getMOV_NM() {
		return MOV_NM;
	}
	/**
	 * Returns the mOV TYP
	 *
	 * @return String
	 */
	public String getMOV_TYP() {
		return MOV_TYP;
	}

	/**
	 * Returns the sCN FR TM
	 *
	 * @return String
	 */
	public String getSCN_FR_TM() {
		return SCN_FR_TM;
	}
	
	/**
	 * Returns the sCN SCH SEQ
	 *
	 * @return String
	 */
	public String getSCN_SCH_SEQ() {
		return SCN_SCH_SEQ;
	}
	
	/**
	 * Returns the sCN TO TM
	 *
	 * @return String
	 */
	public String getSCN_TO_TM() {
		return SCN_TO_TM;
	}
	
	/**
	 * Returns the sCREEN CD
	 *
	 * @return String
	 */
	public String getSCREEN_CD() {
		return SCREEN_CD;
	}
	
	/**
	 * Returns the sCREEN NM
	 *
	 * @return String
	 */
	public String getSCREEN_NM() {
		return SCREEN_NM;
	}
	
	/**
	 * Returns the sEAT GRD CD
	 *
	 * @return String
	 */
	public String getSEAT_GRD_CD() {
		return SEAT_GRD_CD;
	}
	
	/**
	 * Returns the sIMG URL
	 *
	 * @return String
	 */
	public String getSIMG_URL() {
		return SIMG_URL;
	}
	
	/**
	 * Returns the sTD PRC
	 *
	 * @return String
	 */
	public String getSTD_PRC() {
		return STD_PRC;
	}
}
