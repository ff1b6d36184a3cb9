package com.welvatec.mobile.hotel.negotiator.service.models.base;

import java.io.Serializable;

/**
 * Device and app data sent as "baseRequest" in the requests. lat and lon stay null until a location is
 * known.
 */
public class BaseRequestModel implements Serializable, Cloneable {

	private static final long serialVersionUID = 6555469594727217487L;
	private String appVersion;
	private String currency;
	private String locale;
	private String deviceName;
	private String hash;
	private Double lat;
	private Double lon;
	private String operatingSystem;
	private String appKey;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * A copy whose fields can be set without changing this instance. Every field is immutable, so a
	 * shallow copy is enough.
	 */
	@Override
	public BaseRequestModel clone() {
		try {
			return (BaseRequestModel) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
