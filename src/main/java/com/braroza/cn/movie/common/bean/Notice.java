package com.braroza.cn.movie.common.bean;

/**
 * 公告
 * 
 */
public class Notice {
	
    // 公告编号
    private String NTFY_NO;   
    
    // 公告链接
    private String FILE_PATH; 
    
    // 公告类型
    private String NTFY_TYP;   
    
    // 公告开始时间
    private String BEGIN_DT;   
    
    // 公告结束时间
    private String END_DT;
    
    // 公告排序
    private String SORT_RANK;

    // 公告生成日期
    private String REG_DT;          
    
    // 公告更新日期
    private String UPD_DT;
    
    // 图片本地路径
    private String LOCAL_IMAGE_PATH;

	/**
	 * Returns the bEGIN DT
	 *
	 * @return String
	 */
	public String getBEGIN_DT() {
		return BEGIN_DT;
	}


	/**
	 * Returns the eND DT
	 *
	 * @return String
	 */
	public String getEND_DT() {
		return END_DT;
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
	 * Returns the lOCAL IMAGE PATH
	 *
	 * @return String
	 */
	public String getLOCAL_IMAGE_PATH() {
		return LOCAL_IMAGE_PATH;
	}
	/**
	 * Returns the nTFY NO
	 *
	 * @return String
	 */
	public String getNTFY_NO() {
		return NTFY_NO;
	}

	/**
	 * Returns the nTFY TYP
	 *
	 * @return String
	 */
	public String getNTFY_TYP() {
		return NTFY_TYP;
	}

	/**
	 * Returns the rEG DT
	 *
	 * @return String
	 */
	public String getREG_DT() {
		return REG_DT;
	}

	/**
	 * A string rank sorts "10" before "9"; parse it before sorting.
	 */
	public String getSORT_RANK() {
		return SORT_RANK;
	}


	/**
	 * Returns the uPD DT
	 *
	 * @return String
	 */
	public String getUPD_DT() {
		return UPD_DT;
	}

	/**
	 * Sets the lOCAL IMAGE PATH for this instance of LOCAL_IMAGE_PATH.
	 *
	 * @param lOCAL_IMAGE_PATH The LOCAL_IMAGE_PATH.
	 */
	public void setLOCAL_IMAGE_PATH(String lOCAL_IMAGE_PATH) {
		LOCAL_IMAGE_PATH = lOCAL_IMAGE_PATH;
	}
	/**
	 * Sets the nTFY NO for this instance of NTFY_NO.
	 *
	 * @param nTFY_NO The NTFY_NO.
	 */
	public void setNTFY_NO(String nTFY_NO) {
		NTFY_NO = nTFY_NO;
	}

}
