/*
 * One day of an availability forecast, pairing a date with the count still available and the
 * in-house pax count; the counts default to 0 and the date to null.
 */
package com.welvatec.mobile.hotel.negotiator.models.availibility;

import java.util.Date;

public class ForecastModel {

	private Date date;
	private int available;
	private int inhousePax;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public int getInhousePax() {
		return inhousePax;
	}

	public void setInhousePax(int inhousePax) {
		this.inhousePax = inhousePax;
	}
}
