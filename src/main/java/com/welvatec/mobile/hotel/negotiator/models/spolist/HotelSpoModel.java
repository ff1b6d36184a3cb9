/*
 * One SPO as listed: its id and its own name beside the type name, when it was created, its
 * validity and period ranges, and whether it is active.
 */
package com.welvatec.mobile.hotel.negotiator.models.spolist;

import java.util.Date;

/**
 * One row of the SPO list. spoName is the name of the SPO type.
 */
public class HotelSpoModel {

	private int id;
	private String spoName;
	private String name;
	private Date creationDate;
	/**
	 * Validity and period are separate ranges; the list request filters on validity with
	 * filterDateType 3, on period with 4, and on creationDate with 1.
	 */
	private Date validFrom;
	private Date validTo;
	private Date periodFrom;
	private Date periodTo;
	/**
	 * A primitive flag, so a reply without it reads as inactive.
	 */
	private boolean active;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSpoName() {
		return spoName;
	}

	public void setSpoName(String spoName) {
		this.spoName = spoName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
