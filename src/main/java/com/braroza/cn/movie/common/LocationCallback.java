package com.braroza.cn.movie.common;

/**
 * Interface for receiving location resolution results
 */
public interface LocationCallback {

	/**
	 * Invoked when location lookup is complete
	 *
	 * @param isSuccess whether the lookup was successful
	 */
	void onLocationResult(boolean isSuccess);
}
