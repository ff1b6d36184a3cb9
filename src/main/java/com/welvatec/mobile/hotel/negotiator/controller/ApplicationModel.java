/*
 * Holds the app's shared session data and the latest results of server calls in one process-wide
 * object reached through getInstance. Each field is a plain slot: its setter stores the given
 * reference as is, with no check or copy, and its getter returns that same reference. A list
 * changed by one caller is therefore changed for every other reader. Values stay until a setter
 * replaces them or the process ends. Controller.logout clears only the SPO market and room type
 * lists, and CrashLogSender reads the user model to decide whether to send an auth code.
 */
package com.welvatec.mobile.hotel.negotiator.controller;

import com.welvatec.mobile.hotel.negotiator.models.availibility.GetRoomAvailibilityPriceMultipleResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.HotelForecastResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.HotelStopModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoDetailModel;
import com.welvatec.mobile.hotel.negotiator.models.notifications.NotificationModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSpoModel;
import com.welvatec.mobile.hotel.negotiator.models.spotypes.HotelSpoTypeModel;
import com.welvatec.mobile.hotel.negotiator.service.models.authenticate.HotelUserModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.SecureCheck;
import com.welvatec.mobile.hotel.negotiator.service.models.error.ErrorMessage;
import com.welvatec.mobile.hotel.negotiator.service.models.error.RestError;

import java.util.List;

public class ApplicationModel {

    /**
     * Request context and error state are kept alongside the response data. Each starts null until
     * its setter runs, so readers must handle null.
     */
    private BaseRequestModel baseRequest;
    private RestError applicationException;
    private ErrorMessage errorMessage;
    /**
     * The single shared instance is created lazily by getInstance. Being static, it lives as long
     * as the process and is not tied to any activity.
     */
    private static ApplicationModel instance = null;
    private SecureCheck secureCheck;
    /**
     * CrashLogSender checks for a non-null user model before it adds the auth code to its upload
     * path.
     */
    private HotelUserModel userModel;
    private List<NotificationModel> notificationModel;
    /**
     * Controller.logout sets this field and spoRoomTypes to null, so code that reads them after
     * logout must reload them or handle null.
     */
    private List<HotelSaleMarketModel> spoMarkets;
    private List<HotelRoomTypeModel> spoRoomTypes;
    private GetRoomAvailibilityPriceResponseModel roomAvailibilityPriceModel;
    private List<HotelStopModel> hotelStopsList;
    private List<HotelSpoTypeModel> spoTypes;
    private List<HotelSpoModel> hotelSposModel;
    private HotelSpoDetailModel spoDetail;
    private GetRoomAvailibilityPriceMultipleResponseModel availibilityMultiplePriceModel;
    private HotelForecastResponseModel foreCastResponseModel;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApplicationModel getInstance() {
        if (instance == null) {
            instance = new ApplicationModel();
        }
        return instance;
    }

    public SecureCheck getSecureCheck() {
        return secureCheck;
    }

    public void setSecureCheck(SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }

    public RestError getApplicationException() {
        return applicationException;
    }

    public void setApplicationException(RestError applicationException) {
        this.applicationException = applicationException;
    }

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * This field starts at the int default of 0 until setSaleOfferId is called. There is no
     * separate marker for an unset value.
     */
    private int saleOfferId;

    public int getSaleOfferId() {
        return saleOfferId;
    }

    public void setSaleOfferId(int saleOfferId) {
        this.saleOfferId = saleOfferId;
    }

    public HotelUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(HotelUserModel userModel) {
        this.userModel = userModel;
    }

    public List<NotificationModel> getNotificationModel() {
        return notificationModel;
    }

    /**
     * The caller's list reference is stored itself, so later changes to that list show through
     * getNotificationModel.
     */
    public void setNotificationModel(List<NotificationModel> notificationModel) {
        this.notificationModel = notificationModel;
    }

    public List<HotelSaleMarketModel> getSpoMarkets() {
        return spoMarkets;
    }

    /**
     * Passing null here is how logout drops the cached markets.
     */
    public void setSpoMarkets(List<HotelSaleMarketModel> spoMarkets) {
        this.spoMarkets = spoMarkets;
    }

    public List<HotelRoomTypeModel> getSpoRoomTypes() {
        return spoRoomTypes;
    }

    public void setSpoRoomTypes(List<HotelRoomTypeModel> spoRoomTypes) {
        this.spoRoomTypes = spoRoomTypes;
    }

    public GetRoomAvailibilityPriceResponseModel getRoomAvailibilityPriceModel() {
        return roomAvailibilityPriceModel;
    }

    /**
     * Single-price and multiple-price availability responses live in separate fields, so setting
     * one leaves the other unchanged.
     */
    public void setRoomAvailibilityPriceModel(GetRoomAvailibilityPriceResponseModel roomAvailibilityPriceModel) {
        this.roomAvailibilityPriceModel = roomAvailibilityPriceModel;
    }

    public List<HotelStopModel> getHotelStopsList() {
        return hotelStopsList;
    }

    public void setHotelStopsList(List<HotelStopModel> hotelStopsList) {
        this.hotelStopsList = hotelStopsList;
    }

    public List<HotelSpoTypeModel> getSpoTypes() {
        return spoTypes;
    }

    public void setSpoTypes(List<HotelSpoTypeModel> spoTypes) {
        this.spoTypes = spoTypes;
    }

    public List<HotelSpoModel> getHotelSposModel() {
        return hotelSposModel;
    }

    public void setHotelSposModel(List<HotelSpoModel> hotelSposModel) {
        this.hotelSposModel = hotelSposModel;
    }

    public HotelSpoDetailModel getSpoDetail() {
        return spoDetail;
    }

    public void setSpoDetail(HotelSpoDetailModel spoDetail) {
        this.spoDetail = spoDetail;
    }

    public GetRoomAvailibilityPriceMultipleResponseModel getAvailibilityMultiplePriceModel() {
        return availibilityMultiplePriceModel;
    }

    public void setAvailibilityMultiplePriceModel(GetRoomAvailibilityPriceMultipleResponseModel availibilityMultiplePriceModel) {
        this.availibilityMultiplePriceModel = availibilityMultiplePriceModel;
    }

    public HotelForecastResponseModel getForeCastResponseModel() {
        return foreCastResponseModel;
    }

    public void setForeCastResponseModel(HotelForecastResponseModel foreCastResponseModel) {
        this.foreCastResponseModel = foreCastResponseModel;
    }
}
