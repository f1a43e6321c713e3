package com.braroza.cn.movie.common;

/**
 * 功能开关配置类。
 * 用于控制应用中各功能模块的启用状态。
 */
public class FeatureFlags {

    /** 是否启用日志输出 */
    public static boolean enableLogs = false;

    /** 是否启用网络请求功能 */
    public static boolean enableNetwork = false;

    /** 是否启用数据缓存功能 */
    public static boolean enableCache = false;
}
