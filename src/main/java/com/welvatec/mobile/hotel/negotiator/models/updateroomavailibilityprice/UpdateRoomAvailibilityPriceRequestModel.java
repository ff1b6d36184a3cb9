/*
 * Serializable request body for updating room availability and price: the shared base request, an
 * int room type, an int market and a list of per-item updates, each set through plain setters.
 */
package com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class UpdateRoomAvailibilityPriceRequestModel implements Serializable {

	/**
	 * Fixed stream version id; changing it breaks reading streams written with the old value.
	 */
	private static final long serialVersionUID = 6785085295832797089L;

	private BaseRequestModel baseRequest;
    /**
     * Both roomType and market are ints that default to 0 when never set.
     */
    private int roomType;
    private int market;
    /**
     * Stored by reference and null until setList is called.
     */
    private List<UpdateAvailibilityModel> list;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public List<UpdateAvailibilityModel> getList() {
        return list;
    }

    public void setList(List<UpdateAvailibilityModel> list) {
        this.list = list;
    }
}
