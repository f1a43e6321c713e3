package com.braroza.cn.movie.common.bean;

/**
 * 优惠汇总
 * 
 */
public class DiscountSummary {

	
    //  影票数量
    private int TOT_STCKT_CNT;

    //  优惠影卡抵用金额
    private float MBR_CARD_DSC_AMT;   

    //  优惠影卡使用次数
    private int MBR_DSC_SEAT_CNT;      
    
    //  赠送影卡抵用金额
    private float GIFT_CARD_DSC_AMT;
    
    //  赠送影卡使用次数
    private int GIFT_DSC_SEAT_CNT;

    // 线上优惠券抵用金额
    private float COUPON_DSC_AMT;     

    // 现金抵用金额
    private float VOUCHER_DSC_AMT;
    
    // 外部优惠抵用金额
    private float WATCH_DSC_AMT;       
    
    // 优惠影卡金额
    private float MBR_CARD_AMT;
    
    // 赠送影卡金额
    private float GIFT_CARD_AMT;
    
    //  外部优惠使用次数
    private int WATCH_CNT;            
    
    //  线上优惠券使用次数
    private int COUPON_CNT;
    
    //  现金券使用次数
    private int VOUCHER_CNT;           
    
    //  购买小吃数量
    private int TOT_STORE_CNT;  
    
    // 第三方价格
    private float THIRD_AMT; 

	/**
	 * Returns the cOUPON CNT
	 *
	 * @return int
	 */
	public int getCOUPON_CNT() {
		return COUPON_CNT;
	}

	/**
	 * Returns the cOUPON DSC AMT
	 *
	 * @return float
	 */
	public float getCOUPON_DSC_AMT() {
		return COUPON_DSC_AMT;
	}

	/**
	 * Returns the gIFT CARD DSC AMT -
	 *
	 * @return float
	 */
	public float getGIFT_CARD_DSC_AMT() {
		return GIFT_CARD_DSC_AMT;
	}

	/**
	 * Returns the gIFT CARD AMT -
	 *
	 * @return float
	 */
	public float getGIFT_CARD_AMT() {
		return GIFT_CARD_AMT;
	}
	
	/**
	 * Returns the mBR CARD DSC AMT
	 *
	 * @return float
	 */
	public float getMBR_CARD_DSC_AMT() {
		return MBR_CARD_DSC_AMT;
	}
	
	/**
	 * Returns the mBR CARD AMT
	 *
	 * @return float
	 */
	public float getMBR_CARD_AMT() {
		return MBR_CARD_AMT;
	}
	
	/**
	 * Returns the mBR DSC SEAT CNT
	 *
	 * @return int
	 */
	public int getMBR_DSC_SEAT_CNT() {
		return MBR_DSC_SEAT_CNT;
	}
	
	/**
	 * Returns the gIFT DSC SEAT CNT
	 *
	 * @return int
	 */
	public int getGIFT_DSC_SEAT_CNT() {
		return GIFT_DSC_SEAT_CNT;
	}
	
	/**
	 * Returns the tHIRD AMT
	 *
	 * @return float
	 */
	public float getTHIRD_AMT() {
		return THIRD_AMT;
	}

	/**
	 * Returns the tOT STCKT CNT
	 *
	 * @return int
	 */
	public int getTOT_STCKT_CNT() {
		return TOT_STCKT_CNT;
	}


	/**
	 * Returns the tOT STORE CNT
	 *
	 * @return int
	 */
	public int getTOT_STORE_CNT() {
		return TOT_STORE_CNT;
	}

	/**
	 * Returns the vOUCHER CNT
	 *
	 * @return int
	 */
	public int getVOUCHER_CNT() {
		return VOUCHER_CNT;
	}

	/**
	 * Returns the vOUCHER DSC AMT
	 *
	 * @return float
	 */
	public float getVOUCHER_DSC_AMT() {
		return VOUCHER_DSC_AMT;
	}

	/**
	 * Returns the wATCH CNT
	 *
	 * @return int
	 */
	public int getWATCH_CNT() {
		return WATCH_CNT;
	}

	/**
	 * Returns the wATCH DSC AMT
	 *
	 * @return float
	 */
	public float getWATCH_DSC_AMT() {
		return WATCH_DSC_AMT;
	}

}
