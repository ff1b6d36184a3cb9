/*
 * Carries the result of a room availability and price query: a list of room price entries and a
 * list of room policy entries, both stored and returned by reference. clone does not copy this
 * object. It builds a new list of new policy objects from the current policy list, so a caller can
 * edit the copy without touching the held policies. The nested Response type wraps one such object
 * as the result of a ResultExtendsModel.
 */
package com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice;

import java.util.ArrayList;
import java.util.List;

/**
 * Room Availibility Response service Model
 */
public class GetRoomAvailibilityPriceResponseModel {
    private List<RoomAvailibilityPriceModel> roomList;
    private List<com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel> policyList;

    /**
     * Overrides Object.clone as a public method returning a list, which Java accepts as a
     * covariant return. It never calls super.clone, so Cloneable is not needed, and roomList is
     * left out of the copy.
     */
    @Override
    public List<com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel> clone() {
        List<com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel> newRoomPolicylist = new ArrayList<>();
        // Throws NullPointerException when no policy list has been set; an empty list gives an
        // empty copy.
        for (com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel roomPolicyModel : getPolicyList()) {
            // Fields are copied one at a time, so a field added to the policy model is not carried
            // over unless a line is added here.
            com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel policyCopy = new com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel();
            policyCopy.setMaxAge(roomPolicyModel.getMaxAge());
            policyCopy.setMinAge(roomPolicyModel.getMinAge());
            policyCopy.setNum(roomPolicyModel.getNum());
            policyCopy.setRate(roomPolicyModel.getRate());
            policyCopy.setTitle(roomPolicyModel.getTitle());
            policyCopy.setType(roomPolicyModel.getType());
            newRoomPolicylist.add(policyCopy);
        }
        return newRoomPolicylist;
    }

    public List<RoomAvailibilityPriceModel> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomAvailibilityPriceModel> roomList) {
        this.roomList = roomList;
    }

    public List<com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel> policyList) {
        this.policyList = policyList;
    }

    /**
     * The type Response.
     */
    public static class Response extends com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel {
        /**
         * Null until setResult is called.
         */
        private GetRoomAvailibilityPriceResponseModel result;

        /**
         * Gets result.
         *
         * @return the result
         */
        public GetRoomAvailibilityPriceResponseModel getResult() {
            return result;
        }

        /**
         * Sets result.
         *
         * @param result the result
         */
        public void setResult(GetRoomAvailibilityPriceResponseModel result) {
            this.result = result;
        }
    }
}
