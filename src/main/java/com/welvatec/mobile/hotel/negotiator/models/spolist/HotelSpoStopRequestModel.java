/*
 * Request for a hotel's SPO list, carrying the shared BaseRequestModel, the hotel id and a date
 * filter.
 */
package com.welvatec.mobile.hotel.negotiator.models.spolist;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.util.Date;

/**
 * Filter of the SPO list request. filterDateType: 1 creation, 3 validity, 4 period date.
 */
public class HotelSpoStopRequestModel {

	private BaseRequestModel baseRequest;
	private int hotelId;
	/**
	 * A new instance holds 0, which is none of the listed types, so this must be set before
	 * sending.
	 */
	private int filterDateType;
	/**
	 * from and to bound the date that filterDateType selects; for example, they bound the validity
	 * dates when it is 3.
	 */
	private Date from;
	private Date to;

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}

	public int getHotelId() {
		return hotelId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public int getFilterDateType() {
		return filterDateType;
	}

	public void setFilterDateType(int filterDateType) {
		this.filterDateType = filterDateType;
	}

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}
}
