package com.welvatec.mobile.hotel.negotiator.models.spo;

/**
 * Rate entered for one room policy while creating an SPO. tag marks a single-child policy as child group 1 or 2.
 */
public class CreateSpoPolicyModel {

	private String type;
	private int num;
	private int tag;
	private double rate;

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

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
}
