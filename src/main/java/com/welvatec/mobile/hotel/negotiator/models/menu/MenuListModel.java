/*
 * Holds one menu entry, identified only by its string key.
 */
package com.welvatec.mobile.hotel.negotiator.models.menu;

public class MenuListModel {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
