/*
 * Carries one stop request for a sale market and a room over a date range, with a status that
 * chooses between adding and removing it.
 */
package com.welvatec.mobile.hotel.negotiator.models.gethotelstops;

import java.util.Date;

/**
 * A stop range, both ends included. status is sent only: 1 adds the stop, 0 removes it.
 */
public class HotelStopModel {

	private int saleMarketId;
	private int roomId;
	/**
	 * Because both ends count, a one-day stop has startDate and endDate on the same day.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * A new instance holds 0, the remove value, so status must be set to 1 explicitly to add a
	 * stop.
	 */
	private int status;

	public int getSaleMarketId() {
		return saleMarketId;
	}

	public void setSaleMarketId(int saleMarketId) {
		this.saleMarketId = saleMarketId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
