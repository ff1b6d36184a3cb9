/*
 * Carries one day's new availability, stop and no-checkin flags, minimum stay and all fourteen
 * prices for an update call. It holds no room, market or hotel id and no selection flags, only
 * that day's values.
 */
package com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice;

import java.io.Serializable;
import java.util.Date;

/**
 * One day sent to updateRoomAvailibilityandPrice. The field names follow the setters (availibility, nocheckin,
 * minstay), not RoomAvailibilityPriceModel.
 */
public class UpdateAvailibilityModel implements Serializable {

	/**
	 * Keep this value across compatible field changes; a different value makes older serialized
	 * forms fail to read.
	 */
	private static final long serialVersionUID = 1291766521745270912L;
	/**
	 * The day the values apply to; it is held by reference, not copied.
	 */
	private Date date;
	/**
	 * Filled from RoomAvailibilityPriceModel.available; an unset value goes out as 0.
	 */
	private int availibility;
	/**
	 * stop and nocheckin default to false, so an update built without setting them sends false for
	 * both.
	 */
	private boolean stop;
	private boolean nocheckin;
	/**
	 * Filled from minStay; it is 0 until set.
	 */
	private int minstay;
	/**
	 * Same names as the price fields of RoomAvailibilityPriceModel; each price is a primitive
	 * double, so Gson writes all fourteen, with unset ones as 0.0, whether or not they were
	 * selected.
	 */
	private double price1;
	private double price2;
	private double price3;
	private double price4;
	private double price5;
	private double price6;
	private double price7;
	private double price8;
	private double price9;
	private double price10;
	/**
	 * Child and infant prices take part the same way; there is no flag to leave one out.
	 */
	private double priceChd1Grp1;
	private double priceChd1Grp2;
	private double priceChd2;
	private double priceInf;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getAvailibility() {
		return availibility;
	}

	public void setAvailibility(int availibility) {
		this.availibility = availibility;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public boolean isNocheckin() {
		return nocheckin;
	}

	public void setNocheckin(boolean nocheckin) {
		this.nocheckin = nocheckin;
	}

	public int getMinstay() {
		return minstay;
	}

	public void setMinstay(int minstay) {
		this.minstay = minstay;
	}

	public double getPrice1() {
		return price1;
	}

	public void setPrice1(double price1) {
		this.price1 = price1;
	}

	public double getPrice2() {
		return price2;
	}

	public void setPrice2(double price2) {
		this.price2 = price2;
	}

	public double getPrice3() {
		return price3;
	}

	public void setPrice3(double price3) {
		this.price3 = price3;
	}

	public double getPrice4() {
		return price4;
	}

	public void setPrice4(double price4) {
		this.price4 = price4;
	}

	public double getPrice5() {
		return price5;
	}

	public void setPrice5(double price5) {
		this.price5 = price5;
	}

	public double getPrice6() {
		return price6;
	}

	public void setPrice6(double price6) {
		this.price6 = price6;
	}

	public double getPrice7() {
		return price7;
	}

	public void setPrice7(double price7) {
		this.price7 = price7;
	}

	public double getPrice8() {
		return price8;
	}

	public void setPrice8(double price8) {
		this.price8 = price8;
	}

	public double getPrice9() {
		return price9;
	}

	public void setPrice9(double price9) {
		this.price9 = price9;
	}

	public double getPrice10() {
		return price10;
	}

	public void setPrice10(double price10) {
		this.price10 = price10;
	}

	public double getPriceChd1Grp1() {
		return priceChd1Grp1;
	}

	public void setPriceChd1Grp1(double priceChd1Grp1) {
		this.priceChd1Grp1 = priceChd1Grp1;
	}

	public double getPriceChd1Grp2() {
		return priceChd1Grp2;
	}

	public void setPriceChd1Grp2(double priceChd1Grp2) {
		this.priceChd1Grp2 = priceChd1Grp2;
	}

	public double getPriceChd2() {
		return priceChd2;
	}

	public void setPriceChd2(double priceChd2) {
		this.priceChd2 = priceChd2;
	}

	public double getPriceInf() {
		return priceInf;
	}

	public void setPriceInf(double priceInf) {
		this.priceInf = priceInf;
	}
}
