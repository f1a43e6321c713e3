/*
 * Carries a movie's display data as strings and string lists, exposed almost entirely through
 * getters; only EXPERTCOUNT and IS_USER_EXPERTED have setters, so those two can be updated after
 * the object is filled while the rest stay as loaded. The getters return the stored list and map
 * objects themselves, so any change a caller makes to them changes this object too. Counts such as
 * BUYCOUNT and EXPERTCOUNT are kept as strings alongside their STR companions, so nothing here
 * does arithmetic.
 */
package com.braroza.cn.movie.common.bean;

import com.braroza.cn.movie.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieDetail {
	private String BUY_FLAG;
	/**
	 * 购票人数提示
	 */
	private String BUYCOUNTSTR;
	/**
	 * 购票人数
	 */
	private String BUYCOUNT;
	private String CTRY_FG;
	private String EVENT_FG_CD;
	private String FLV_PATH;
	private String IS_FIRST_SHOW;
	private String MOV_CD;
	private String MOV_NM;
	private String MOV_ONE_LINE_RVW;
	private String MOV_RVW_SCORE_STATIS;
	private String OPEN_DY;
	private String OPEN_DY_STR;
	/**
	 * 电影时长
	 */
	private String SCN_TM;
	private String IMAGE_URL;
	private String SYNOPSIS;
	
	
	/**
	 * 导演
	 */
	private ArrayList<String> DIRECTORLIST;
	/**
	 * 演员
	 */
	private ArrayList<String> ACTORLIST;
	/**
	 * 电影语言
	 */
	private ArrayList<String> LANG_LIST;
	private String EVENT_NO;
	/**
	 * 评论人数提示
	 */
	private String EXPERTCOUNTSTR;
	/**
	 * 评论人数
	 */
	private String EXPERTCOUNT;
	
	/**
	 * 是否评论过
	 */
	private String IS_USER_EXPERTED;
	/**
	 * Each entry is a string-to-string map whose keys are not fixed by this class.
	 */
	private ArrayList<HashMap<String, String>> SUBJECTTYPELIST;
	/**
	 * 剧照
	 */
	private ArrayList<String> STILLLIST;
	/**
	 * 类型
	 */
	private ArrayList<String> TYPELIST;
	
	/**
	 * Returns the list held by the field, not a copy, and null if it was never set.
	 */
	public ArrayList<String> getACTORLIST() {
		return ACTORLIST;
	}



	public String getBUYCOUNT() {
		return BUYCOUNT;
	}



	public String getBUYCOUNTSTR() {
		return BUYCOUNTSTR;
	}



	public String getBUY_FLAG() {
		return BUY_FLAG;
	}






	public String getCTRY_FG() {
		return CTRY_FG;
	}






	public ArrayList<String> getDIRECTORLIST() {
		return DIRECTORLIST;
	}






	public String getEVENT_FG_CD() {
		return EVENT_FG_CD;
	}






	public String getEVENT_NO() {
		return EVENT_NO;
	}






	public String getEXPERTCOUNT() {
		return EXPERTCOUNT;
	}






	public String getEXPERTCOUNTSTR() {
		return EXPERTCOUNTSTR;
	}






	public String getFLV_PATH() {
		return FLV_PATH;
	}






	public String getIMAGE_URL() {
		return IMAGE_URL;
	}






	public String getIS_FIRST_SHOW() {
		return IS_FIRST_SHOW;
	}






	public String getIS_USER_EXPERTED() {
		return IS_USER_EXPERTED;
	}






	public ArrayList<String> getLANG_LIST() {
		return LANG_LIST;
	}






	public String getMOV_CD() {
		return MOV_CD;
	}






	public String getMOV_NM() {
		return MOV_NM;
	}






	public String getMOV_ONE_LINE_RVW() {
		// Whenever CommonUtils.isEmpty reports the stored review as empty, callers get "" instead
		// of the raw value; it is the only getter that rewrites its field.
		return CommonUtils.isEmpty(MOV_ONE_LINE_RVW)? "" : MOV_ONE_LINE_RVW;
	}






	public String getMOV_RVW_SCORE_STATIS() {
		return MOV_RVW_SCORE_STATIS;
	}






	public String getOPEN_DY() {
		return OPEN_DY;
	}






	public String getOPEN_DY_STR() {
		return OPEN_DY_STR;
	}






	public String getSCN_TM() {
		return SCN_TM;
	}






	public ArrayList<String> getSTILLLIST() {
		return STILLLIST;
	}






	public ArrayList<HashMap<String, String>> getSUBJECTTYPELIST() {
		return SUBJECTTYPELIST;
	}






	public String getSYNOPSIS() {
		return SYNOPSIS;
	}



	public ArrayList<String> getTYPELIST() {
		return TYPELIST;
	}

	/**
	 * One of two setters, so the count can be refreshed on an already built object without
	 * rebuilding it.
	 */
	public void setEXPERTCOUNT(String eXPERTCOUNT) {
		EXPERTCOUNT = eXPERTCOUNT;
	}




	/**
	 * Pairs with setEXPERTCOUNT so both can be updated together after a review is recorded.
	 */
	public void setIS_USER_EXPERTED(String iS_USER_EXPERTED) {
		IS_USER_EXPERTED = iS_USER_EXPERTED;
	}
}
