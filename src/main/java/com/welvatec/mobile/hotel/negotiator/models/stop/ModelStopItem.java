/*
 * Each stop grid row names its market and, for room rows, its room, and holds the list of date
 * squares drawn across the row; it is a plain bean with no checks.
 */
package com.welvatec.mobile.hotel.negotiator.models.stop;

import java.util.List;

/**
 * A row of the stop grid: a market header when section is true, otherwise a room of that market.
 */
public class ModelStopItem {

	private int marketId;
	private String marketName;
	/**
	 * A room row carries both marketId and roomId, the same pair HotelStopModel needs as
	 * saleMarketId and roomId.
	 */
	private int roomId;
	private String roomName;
	private boolean section;
	/**
	 * Null until set, so code that walks the squares has to allow for that.
	 */
	private List<ModelStopSquareDateAndStops> squares;

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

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

	public boolean isSection() {
		return section;
	}

	public void setSection(boolean section) {
		this.section = section;
	}

	public List<ModelStopSquareDateAndStops> getSquares() {
		return squares;
	}

	public void setSquares(List<ModelStopSquareDateAndStops> squares) {
		this.squares = squares;
	}
}
