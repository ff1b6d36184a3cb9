/*
 * A hotel room type with its id, name and pax policies; it is Serializable together with
 * RoomPolicyModel, provided the list implementation is serializable too.
 */
package com.welvatec.mobile.hotel.negotiator.models.parameters;

import java.io.Serializable;
import java.util.List;

public class HotelRoomTypeModel implements Serializable {

	/**
	 * Keep this value across compatible field changes; a different value makes older serialized
	 * forms fail to read.
	 */
	private static final long serialVersionUID = 777814773362587557L;
	private int roomId;
	private String roomName;
	private List<RoomPolicyModel> policyList;

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public List<RoomPolicyModel> getPolicyList() {
		return policyList;
	}

	public void setPolicyList(List<RoomPolicyModel> policyList) {
		this.policyList = policyList;
	}
}
