/*
 * Per-date cell state: a date, a stop flag with an int newStop, a current and a new availability
 * count, a background colour int and an availability rate. The current values sit beside their new
 * counterparts so that both can be held at once; nothing here links or checks them.
 */
package com.welvatec.mobile.hotel.negotiator.models.stop;

import java.util.Date;

public class ModelDateWithStop {

	private Date date;
	/**
	 * A boolean, while newStop below is an int, so the two are not directly interchangeable.
	 */
	private boolean stop;
	private int newStop;

	/**
	 * The field and its accessors are spelled avaiability; renaming them changes every caller.
	 */
	private int avaiability;

	private int newAvailability;
	/**
	 * Stored as a raw int with no range check.
	 */
	private int availableBGColor;

	/**
	 * A double with no range enforced here.
	 */
	private double availableRate;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public int getNewStop() {
		return newStop;
	}

	public void setNewStop(int newStop) {
		this.newStop = newStop;
	}

	public int getAvaiability() {
		return avaiability;
	}

	public void setAvaiability(int avaiability) {
		this.avaiability = avaiability;
	}

	public int getNewAvailability() {
		return newAvailability;
	}

	public void setNewAvailability(int newAvailability) {
		this.newAvailability = newAvailability;
	}

	public int getAvailableBGColor() {
		return availableBGColor;
	}

	public void setAvailableBGColor(int availableBGColor) {
		this.availableBGColor = availableBGColor;
	}

	public double getAvailableRate() {
		return availableRate;
	}

	public void setAvailableRate(double availableRate) {
		this.availableRate = availableRate;
	}

}
