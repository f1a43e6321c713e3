package com.braroza.cn.movie.common;

import com.braroza.cn.movie.util.CommonUtils;

/**
 * API 接口地址与图片资源地址配置。
 * 集中管理电影模块相关的远程接口与资源 URL。
 */
public class ApiUrls {

	/** 首页电影列表接口地址 */
	public static String HOME_LIST_URL = "https://onapp.movies.example/app/movie/homeListMovie.fo";

	/** 电影详情接口地址 */
	public static String MOVIE_DETAIL_URL = "https://onapp.movies.example/app/movie/movieDetail.fo";
	
	private static final String IMG_SERVER = "http://img.movies.example/";
	//拼接完整的图片地址。
	//如果传入的字符串已经是完整的 HTTP URL 则直接返回，否则在前面拼接图片服务器地址。
	public static String getImageUrl(String url) {
		// Only a non-empty value starting with "http" is returned unchanged, which also covers
		// "https"; null or empty input yields the server prefix followed by "null" or nothing.
		if (CommonUtils.isNotEmpty(url) && url.startsWith("http")) {
			return url;
		}
		return IMG_SERVER + url;
	}

	/**
	 * 拼接活动详情页的完整地址。
	 *
	 * @param eventNo 活动编号
	 * @param eventFgCd 活动类型代码
	 * @return 活动详情页的完整 URL
	 */
	public static String getEventUrl(String eventNo, String eventFgCd) {
		// The parameters are concatenated without URL encoding, so values must already be safe for
		// a query string.
		return "http://m.movies.example/event/eventDetail.fo?EVENT_FG_CD=" + eventFgCd + "&EVENT_NO=" + eventNo;
	}
}
