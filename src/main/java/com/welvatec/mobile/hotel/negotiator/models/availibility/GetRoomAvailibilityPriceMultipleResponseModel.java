/*
 * Result holder for a multi-room price lookup, plus a nested Response type that carries it in the
 * result field of a ResultExtendsModel subclass.
 */
package com.welvatec.mobile.hotel.negotiator.models.availibility;

import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.RoomAvailibilityPriceModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.util.List;
import java.util.Map;

public class GetRoomAvailibilityPriceMultipleResponseModel {
    /**
     * Two levels of Integer keys lead to a list of RoomAvailibilityPriceModel. roomMap.get(a) is
     * null when a is absent, so chaining .get(b) without a check throws NullPointerException.
     */
    private Map<Integer, Map<Integer, List<RoomAvailibilityPriceModel>>> roomMap;
    /**
     * Maps one Integer key to a list of RoomPolicyModel, and stays null until set.
     */
    private Map<Integer, List<RoomPolicyModel>> roomInfoPolicyMap;

    public Map<Integer, Map<Integer, List<RoomAvailibilityPriceModel>>> getRoomMap() {
        return roomMap;
    }

    public void setRoomMap(Map<Integer, Map<Integer, List<RoomAvailibilityPriceModel>>> roomMap) {
        this.roomMap = roomMap;
    }

    public Map<Integer, List<RoomPolicyModel>> getRoomInfoPolicyMap() {
        return roomInfoPolicyMap;
    }

    public void setRoomInfoPolicyMap(Map<Integer, List<RoomPolicyModel>> roomInfoPolicyMap) {
        this.roomInfoPolicyMap = roomInfoPolicyMap;
    }

    public static class Response extends ResultExtendsModel {
        /**
         * Stays null until setResult is called.
         */
        private GetRoomAvailibilityPriceMultipleResponseModel result;

        public GetRoomAvailibilityPriceMultipleResponseModel getResult() {
            return result;
        }

        public void setResult(GetRoomAvailibilityPriceMultipleResponseModel result) {
            this.result = result;
        }
    }
}
