package com.welvatec.mobile.hotel.negotiator.models.spo;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the views of a checkbox list row, kept in the row's tag.
 */
public class CheckBoxSelectViewHolder {

	private TextView textView;
	private CheckBox checkBox;

	public CheckBoxSelectViewHolder(TextView textView, CheckBox checkBox) {
		this.textView = textView;
		this.checkBox = checkBox;
	}

	public TextView getTextView() {
		return textView;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}
}
