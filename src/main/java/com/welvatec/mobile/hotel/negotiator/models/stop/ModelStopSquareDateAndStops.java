/*
 * Pairs a list of dated stop entries with a selected flag, letting one square of dates be marked
 * as chosen.
 */
package com.welvatec.mobile.hotel.negotiator.models.stop;

import java.util.List;

public class ModelStopSquareDateAndStops {

	/**
	 * Stored by reference and null until set.
	 */
	private List<ModelDateWithStop> arrSquareDateWithStop;
	private boolean selected;

	public List<ModelDateWithStop> getArrSquareDateWithStop() {
		return arrSquareDateWithStop;
	}

	public void setArrSquareDateWithStop(List<ModelDateWithStop> arrSquareDateWithStop) {
		this.arrSquareDateWithStop = arrSquareDateWithStop;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
