/*
 * Captures List of CouponDiscount as a runtime Type, so Gson can deserialize the coupon list with
 * typed elements.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.CouponDiscount;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CouponListTypeToken extends TypeToken<List<CouponDiscount>> {
	final CouponListHandler handler;

	CouponListTypeToken(CouponListHandler handler) {
		this.handler = handler;
	}
}
