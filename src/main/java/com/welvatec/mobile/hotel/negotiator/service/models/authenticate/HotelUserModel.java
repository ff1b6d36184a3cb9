/*
 * Hotel user returned inside a sign-in result: the hotel's numeric id, 0 until set, and its name.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.authenticate;

public class HotelUserModel {

	private int hotelId;
	private String hotelName;

	public int getHotelId() {
		return hotelId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
}
