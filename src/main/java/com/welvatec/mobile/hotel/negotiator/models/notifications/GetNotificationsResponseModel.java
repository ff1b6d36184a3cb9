/*
 * Holds a list of notifications, and the nested Response wraps one such holder as its result next
 * to whatever ResultExtendsModel carries, so callers reach the list through
 * getResult().getNotificationList().
 */
package com.welvatec.mobile.hotel.negotiator.models.notifications;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.util.List;

public class GetNotificationsResponseModel {

    public static class Response extends ResultExtendsModel{
        private GetNotificationsResponseModel result;

        public GetNotificationsResponseModel getResult() {
            return result;
        }

        public void setResult(GetNotificationsResponseModel result) {
            this.result = result;
        }
    }


    /**
     * Stays null until setNotificationList is called, so readers should expect null as well as an
     * empty list.
     */
    private List<NotificationModel> notificationList;
    public List<NotificationModel> getNotificationList() {
        return notificationList;
    }
    public void setNotificationList(List<NotificationModel> notList) {
        this.notificationList = notList;
    }

}
