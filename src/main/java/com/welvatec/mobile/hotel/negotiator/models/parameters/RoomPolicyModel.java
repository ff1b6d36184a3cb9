package com.welvatec.mobile.hotel.negotiator.models.parameters;

import java.io.Serializable;

/**
 * A pax policy of a room type: type is "ADT", "CHD" or "INF". title is set by the client only.
 */
public class RoomPolicyModel implements Serializable {

	private static final long serialVersionUID = -1988717633067032019L;
	private String type;
	private int num;
	private int minAge;
	private int maxAge;
	private double rate;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
