/*
 * Plain record of one SPO type: an int id, a name, a type text, a percent flag and an application
 * id, each read and written through a getter and setter with no checks.
 */
package com.welvatec.mobile.hotel.negotiator.models.spotypes;

public class HotelSpoTypeModel {
	private int spoTypeId;
	private String name;
	private String spoType;
	/**
	 * Defaults to false when never set, since it is a primitive boolean.
	 */
	private boolean percent;
	private int applicationId;
	public int getSpoTypeId() {
		return spoTypeId;
	}
	public void setSpoTypeId(int spoTypeId) {
		this.spoTypeId = spoTypeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSpoType() {
		return spoType;
	}
	public void setSpoType(String spoType) {
		this.spoType = spoType;
	}
	public boolean isPercent() {
		return percent;
	}
	public void setPercent(boolean percent) {
		this.percent = percent;
	}
	public int getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}
}
