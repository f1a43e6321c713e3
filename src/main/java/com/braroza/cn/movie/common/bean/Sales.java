package com.braroza.cn.movie.common.bean;

import java.io.Serializable;

/**
 * 影院商品
 * 
 */
public class Sales implements Serializable {

	private static final long serialVersionUID = -6840717291811369918L;

    // 影院CODE
    private String THAT_CD;

    // 影院商品名 
    private String ITEM_NM_CN;         
    
    // 影院商品code
    private String ITEM_CD;
    
    // 影院商品价格
    private String SALE_PRC;
    
    // 影院商品描述
    private String SALE_DESC;
    
    // 影院商品图片URL
    private String SALE_IMG;
    
    private String SALE_SCHD_PRC;
    
    /**
     * Quantity held on the client side; it is not part of equality.
     */
    private int count ;

	/**
	 * Returns the iTEM CD
	 *
	 * @return String
	 */
	public String getITEM_CD() {
		return ITEM_CD;
	}

	/**
	 * Returns the iTEM NM CN
	 *
	 * @return String
	 */
	public String getITEM_NM_CN() {
		return ITEM_NM_CN;
	}

	/**
	 * Returns the sALE DESC
	 *
	 * @return String
	 */
	public String getSALE_DESC() {
		return SALE_DESC;
	}
	
	/**
	 * Returns the sALE IMG
	 *
	 * @return String
	 */
	public String getSALE_IMG() {
		return SALE_IMG;
	}

	/**
	 * Returns the sALE PRC
	 *
	 * @return String
	 */
	public String getSALE_PRC() {
		return SALE_PRC;
	}

	/**
	 * Returns the sALE SCHD PRC
	 *
	 * @return String
	 */
	public String getSALE_SCHD_PRC() {
		return SALE_SCHD_PRC;
	}
	/**
	 * Compares ITEM_CD by content; hashCode is overridden to match.
	 */
	@Override
	public boolean equals(Object o) {
        if(o instanceof Sales){
        	Sales sales = (Sales)o;
			return this.ITEM_CD == null ? sales.ITEM_CD == null : this.ITEM_CD.equals(sales.ITEM_CD);
        }else{
			return false;
        }
	}

	@Override
	public int hashCode() {
		return ITEM_CD == null ? 0 : ITEM_CD.hashCode();
	}

}
