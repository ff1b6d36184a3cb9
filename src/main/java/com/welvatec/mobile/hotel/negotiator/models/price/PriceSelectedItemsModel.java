/*
 * Marks whether one price slot is selected, naming the slot by the same type and num pair that
 * RoomPolicyModel holds; selected starts false.
 */
package com.welvatec.mobile.hotel.negotiator.models.price;

public class PriceSelectedItemsModel {

	private String type;
	private int num;
	private boolean selected;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
