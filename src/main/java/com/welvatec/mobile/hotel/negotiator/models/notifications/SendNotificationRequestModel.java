/*
 * Plain request body for sending a notification: an int notification id, a push id string, a
 * result string and a BaseRequestModel, each read and written through a getter and setter with no
 * checks.
 */
package com.welvatec.mobile.hotel.negotiator.models.notifications;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

public class SendNotificationRequestModel {

    /**
     * A primitive, so it reads 0 when never set.
     */
    private int notificationId;
    private String storePushId;
    private String result;
    /**
     * Stays null until setBaseRequest is called; nothing in this class fills it.
     */
    private BaseRequestModel baseRequest;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getStorePushId() {
        return storePushId;
    }

    public void setStorePushId(String storePushId) {
        this.storePushId = storePushId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

}
