package com.braroza.cn.movie.common;

/**
 * 订单流程各界面之间的返回标记。
 */
public class FeatureFlags {

    /** 订单已完成或关闭：订单流程的界面恢复时关闭 */
    public static boolean closeOrderScreens = false;

    /** 返回选座：其上的界面关闭，选座界面重新载入座位 */
    public static boolean backToSeats = false;

    /** 是否启用数据缓存功能 */
    public static boolean enableCache = false;
}
