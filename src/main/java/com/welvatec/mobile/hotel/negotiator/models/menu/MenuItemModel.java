/*
 * Mutable holder for one menu entry: a description text, an int image resource id and a string
 * key, all set by the constructor and each replaceable later through its setter.
 */
package com.welvatec.mobile.hotel.negotiator.models.menu;

public class MenuItemModel {

	private String description;
	private int imgSrcId;
	private String key;

	public MenuItemModel(String desc, int imgId, String key) {
		this.description = desc;
		this.imgSrcId = imgId;
		this.key = key;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Reads the imgSrcId field; this getter and its setter drop the Id suffix from their names.
	 */
	public int getImgSrc() {
		return imgSrcId;
	}

	public void setImgSrc(int imgSrc) {
		this.imgSrcId = imgSrc;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
