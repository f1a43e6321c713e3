/*
 * Serializable, mutable message record: setters overwrite fields one at a time, and toString
 * renders all seventeen fields. Most string fields start as empty strings, messageId starts as "0"
 * and sound as "default", while type and userId start as null and when starts at 0, so an unset
 * field reads differently depending on which field it is. Only some fields have getters, and no
 * method checks or combines values.
 */
package com.braroza.cn.movie.common.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 推送信息
 * 
 */
public class PushInfo implements Serializable {
	/**
	 * 消息id
	 */
	private String messageId = "0";

	/**
	 * No initializer, so getType returns null until setType runs, unlike the empty-string defaults
	 * around it.
	 */
	private String type;

	private String eventCode = "";
	
	/**
	 * 发送提示声，默认为default
	 */
	private String sound = "default";

	/**
	 * push消息的标题
	 */
	private String title = "";
	private String message = "";
	private String eventUrl = "";
	
	private String menuId = "";
	private String movieGroupCode = "";
	private String movieIndex = "";
	private String menuUrl = "";
	private String imgUrl = "";
	/**
	 * Stored and returned as the same array reference, never copied, so a caller's edits after
	 * setImageByteArray or getImageByteArray show through here.
	 */
	private byte[] imageByteArray;  // 存储图片
	
	private String popupYn = "";
	private long when;
	private String localAlarmTime = "";
	private String userId;
    /**
     * @param eventCode
     */
    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
    /**
     * @param eventUrl
     *            the eventUrl to set
     */
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }
    public byte[] getImageByteArray() {
		return imageByteArray;
	}
	public void setImageByteArray(byte[] imageByteArray) {
		this.imageByteArray = imageByteArray;
	}
	/**
     * @param imgUrl
     *            the imgUrl to set
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    /**
     * @param menuId
     *            the menuId to set
     */
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
    /**
     * @param menuUrl
     *            the menuUrl to set
     */
    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }
    /**
     * @param message
     */
    public void setMessage(String message) {
        // Setters accept null, which replaces the empty-string default; setMessage(null) makes
        // getMessage return null.
        this.message = message;
    }
    
    /**
     * @param messageId
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    /**
     * @param movieGroupCode
     *            the movieGroupCode to set
     */
    public void setMovieGroupCode(String movieGroupCode) {
        this.movieGroupCode = movieGroupCode;
    }
    /**
     * @param movieIndex
     *            the movieIndex to set
     */
    public void setMovieIndex(String movieIndex) {
        this.movieIndex = movieIndex;
    }
    /**
     * @param popupYn
     */
    public void setPopupYn(String popupYn) {
        this.popupYn = popupYn;
    }
    /**
     * @param sound
     *            the sound to set
     */
    public void setSound(String sound) {
        this.sound = sound;
    }
    /**
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fixed so that serialized instances, including the image bytes, stay readable after edits to
     * the class; changing it breaks earlier data.
     */
    private static final long serialVersionUID = -6403831888884770754L;

    public String getImgUrl() {
        return imgUrl;
    }
    public String getMessage() {
        return message;
    }
    public String getMessageId() {
        return messageId;
    }
    public String getPopupYn() {
        return popupYn;
    }
    public String getSound() {
        return sound;
    }
    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }

	@Override
	public String toString() {
		// String concatenation prints null fields as "null", and Arrays.toString prints the whole
		// array, so a 1000-byte image adds 1000 numbers. A fresh instance starts "PushInfo
		// [messageId=0, type=null, eventCode=, sound=default".
		return "PushInfo [messageId=" + messageId + ", type=" + type
				+ ", eventCode=" + eventCode + ", sound=" + sound + ", title="
				+ title + ", message=" + message + ", eventUrl=" + eventUrl
				+ ", menuId=" + menuId + ", movieGroupCode=" + movieGroupCode
				+ ", movieIndex=" + movieIndex + ", menuUrl=" + menuUrl
				+ ", imgUrl=" + imgUrl + ", imageByteArray="
				+ Arrays.toString(imageByteArray) + ", popupYn=" + popupYn
				+ ", when=" + when + ", localAlarmTime=" + localAlarmTime
				+ ", userId=" + userId + "]";
	}

}
