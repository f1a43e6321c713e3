package com.braroza.cn.movie.common;

/**
 * 权限检查回调接口
 */
public interface CheckListener {
	/**
	 * @param isSucceed true-有对应的权限 false-没有对应的权限
	 * @param grantResults 权限请求结果
	 */
	void wannaCheck(boolean isSucceed,int[] grantResults);
}
