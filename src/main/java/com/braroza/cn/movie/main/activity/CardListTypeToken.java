/*
 * Subclassing TypeToken keeps the generic List<MemberCard> type at runtime, so Gson can build
 * MemberCard elements from the CARDS string.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MemberCard;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 会员卡列表的Gson类型。
 */
class CardListTypeToken extends TypeToken<List<MemberCard>> {

	final MemberAccountInfoResponseHandler parent;

	CardListTypeToken(MemberAccountInfoResponseHandler outer) {
		this.parent = outer;
	}

}
