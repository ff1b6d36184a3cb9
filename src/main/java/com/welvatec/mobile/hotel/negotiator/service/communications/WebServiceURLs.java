/*
 * Builds the REST endpoint addresses for the backend by appending a fixed path to a base address
 * that is chosen on every call. getBaseUrl returns the secondary base when the url1 error flag is
 * set and the primary base otherwise. In both cases a JVM system property, when present, overrides
 * the built-in default. Every endpoint method calls getBaseUrl afresh, so calling setUrl1Error
 * switches all later URLs at once. The returned strings keep placeholders such as {authCode} and
 * {hotelId}, which callers must fill in.
 */
package com.welvatec.mobile.hotel.negotiator.service.communications;

public class WebServiceURLs {
	/**
	 * Shared instance, created lazily by getInstance. The error flag lives on this instance, so
	 * only callers that go through getInstance see each other's setUrl1Error changes.
	 */
	private static WebServiceURLs instance;

	private String baseURL1 = "https://primary.backend.example";
	private String baseURL2 = "https://secondary.backend.example";

	public static WebServiceURLs getInstance() {
		if (instance == null) {
			instance = new WebServiceURLs();
		}
		return instance;
	}

	public String getBaseUrl() {
		if (isUrl1Error()) {
			return System.getProperty("negotiator.baseUrl2", baseURL2);
		}
		return System.getProperty("negotiator.baseUrl1", baseURL1);
	}

	/**
	 * Starts false, so the primary base is used until setUrl1Error(true) is called.
	 */
	private boolean isUrl1Error;

	public boolean isUrl1Error() {
		return isUrl1Error;
	}

	public void setUrl1Error(boolean isUrl1Error) {
		this.isUrl1Error = isUrl1Error;
	}

	public WebServiceURLs() {
	}

	public String getAuthenticateUrl() {
		return getBaseUrl() + "/rest/authenticate";
	}

	public String getApplicationRegisterUrl() {
		return getBaseUrl() + "/rest/nonsecure/register";
	}

	public String getGCMUrl() {
		return getBaseUrl() + "/rest/gcm/register/{authCode}";
	}

	public String getNotificationsUrl() {
		return getBaseUrl() + "/rest/getNotifications/{authCode}";
	}

	public String getSpoTypesUrl() {
		return getBaseUrl() + "/rest/spoTypes/{authCode}";
	}

	public String getSpoParametersUrl() {
		// Carries two placeholders, so the caller must supply both authCode and hotelId.
		return getBaseUrl() + "/rest/spo/parameters/{authCode}/{hotelId}";
	}

	public String getHotelStopsUrl() {
		return getBaseUrl() + "/rest/getHotelStops/{authCode}";
	}

	public String updateHotelStopsUrl() {
		return getBaseUrl() + "/rest/stop/add/{authCode}";
	}

	public String updateHotelAvailableUrl() {
		return getBaseUrl() + "/rest/updateRoomAvailibility/{authCode}";
	}

	public String getRoomAvaibilityandPrice() {
		return getBaseUrl() + "/rest/getRoomAvailibilityandPrice/{authCode}";
	}
	
	public String getRoomAvaibilityandPriceMultibleUrl() {
		return getBaseUrl() + "/rest/getRoomAvailibilityandPriceMultiple/{authCode}";
	}

	public String getRoomForeCastUrl() {
		return getBaseUrl() + "/rest/forecasts/{authCode}";
	}
	
	public String updateRoomAvaibilityandPriceURL(){
		return getBaseUrl() + "/rest/updateRoomAvailibilityandPrice/{authCode}";
	}
	
	public String sendNotificationResponseURL(){
		return getBaseUrl() + "/rest/sendNotificationResponse/{authCode}";
	}
	
	public String sendNotificationReadURL(){
		return getBaseUrl() + "/rest/sendNotificationRead/{authCode}";
	}
	
	public String getHotelSpos(){
		return getBaseUrl() + "/rest/spos/{authCode}";
	}
	public String getHotelSpoDetailUrl(){
		return getBaseUrl() +"/rest/spo/detail/{authCode}";
	}
	public String getChangeStatusHotelSpoUrl(){
		return getBaseUrl() +"/rest/spo/changeStatus/{authCode}";
	}

	public String addSpoURL(){
		return getBaseUrl()+"/rest/spo/add/{authCode}";
	}
}
