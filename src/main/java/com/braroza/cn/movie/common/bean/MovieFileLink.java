/*
 * Holds a file path and a URL as strings, readable but with no setters.
 */
package com.braroza.cn.movie.common.bean;

/**
 * 电影文件外链
 * 
 */
public class MovieFileLink {

	private String FILE_PATH;

	private String MOVE_URL;

	public String getFILE_PATH() {
		return FILE_PATH;
	}

	public String getMOVE_URL() {
		return MOVE_URL;
	}

}
