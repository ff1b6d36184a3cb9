/*
 * Pairs a list of dated price entries with a selected flag, letting one square of dates be marked
 * as chosen.
 */
package com.welvatec.mobile.hotel.negotiator.models.price;

import java.util.List;

public class ModelStopSquareDateAndPrices {

	private List<ModelDateWithPrice> arrSquareDateWithPrice;
	private boolean selected;

	public List<ModelDateWithPrice> getArrSquareDateWithPrice() {
		return arrSquareDateWithPrice;
	}

	/**
	 * The parameter name mentions stop, but the price list field is what gets replaced.
	 */
	public void setArrSquareDateWithPrice(List<ModelDateWithPrice> arrSquareDateWithStop) {
		this.arrSquareDateWithPrice = arrSquareDateWithStop;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
