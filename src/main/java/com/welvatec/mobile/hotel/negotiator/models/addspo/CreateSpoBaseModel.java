/*
 * Plain bean for SPO creation holding a description, an int type, seven date bounds, a flag, and
 * the sale market and room id arrays. OnArrivalPPDiscountModel extends it with weekday and price
 * fields. Nothing here checks the values, so required fields and date order depend on whoever
 * fills it.
 */
package com.welvatec.mobile.hotel.negotiator.models.addspo;

import java.util.Date;

/**
 * Fields shared by the SPO models sent to spo/add (ebModel and arrivalModel).
 */
public class CreateSpoBaseModel {

	private String description;
	private int type;
	/**
	 * Each From and To pair is stored as given; a To earlier than its From is not rejected here.
	 */
	private Date periodFrom;
	private Date periodTo;
	private Date validFrom;
	private Date validTo;
	private Date checkinFrom;
	private Date checkinTo;
	/**
	 * Checkout has only an upper bound; there is no checkoutFrom field.
	 */
	private Date checkoutTo;
	private boolean useWithKB;
	/**
	 * Both arrays are kept by reference, so editing an array after setting it changes what this
	 * model holds; a null array stays null.
	 */
	private int[] saleMarkets;
	private int[] rooms;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getPeriodFrom() {
		return periodFrom;
	}

	public void setPeriodFrom(Date periodFrom) {
		this.periodFrom = periodFrom;
	}

	public Date getPeriodTo() {
		return periodTo;
	}

	public void setPeriodTo(Date periodTo) {
		this.periodTo = periodTo;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public Date getCheckinFrom() {
		return checkinFrom;
	}

	public void setCheckinFrom(Date checkinFrom) {
		this.checkinFrom = checkinFrom;
	}

	public Date getCheckinTo() {
		return checkinTo;
	}

	public void setCheckinTo(Date checkinTo) {
		this.checkinTo = checkinTo;
	}

	public Date getCheckoutTo() {
		return checkoutTo;
	}

	public void setCheckoutTo(Date checkoutTo) {
		this.checkoutTo = checkoutTo;
	}

	public boolean isUseWithKB() {
		return useWithKB;
	}

	public void setUseWithKB(boolean useWithKB) {
		this.useWithKB = useWithKB;
	}

	public int[] getSaleMarkets() {
		return saleMarkets;
	}

	public void setSaleMarkets(int[] saleMarkets) {
		this.saleMarkets = saleMarkets;
	}

	public int[] getRooms() {
		return rooms;
	}

	public void setRooms(int[] rooms) {
		this.rooms = rooms;
	}
}
