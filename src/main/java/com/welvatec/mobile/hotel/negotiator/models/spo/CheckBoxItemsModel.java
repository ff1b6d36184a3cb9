package com.welvatec.mobile.hotel.negotiator.models.spo;

/**
 * A row of a checkbox list: a name and whether it is checked.
 */
public class CheckBoxItemsModel {

	private String name;
	private boolean checked;

	public CheckBoxItemsModel(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggleChecked() {
		checked = !checked;
	}
}
