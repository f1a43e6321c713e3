/*
 * Captures List of CouponDetail as a runtime Type, so Gson builds typed voucher items from DATAS.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.CouponDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VoucherListTypeToken extends TypeToken<List<CouponDetail>> {
	final VoucherListHandler handler;

	VoucherListTypeToken(VoucherListHandler handler) {
		this.handler = handler;
	}
}
