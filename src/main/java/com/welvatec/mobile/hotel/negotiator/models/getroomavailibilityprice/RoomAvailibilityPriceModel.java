/*
 * Holds one room's availability, restrictions and fourteen prices for one date and sale market as
 * read from the service, plus one selection flag per price. Each selectedX flag pairs with the
 * price of the same suffix, from price1 to priceInf. clone returns a copy whose changes, including
 * changes to its Date, do not reach the source row. UpdateAvailibilityModel takes the same values
 * under slightly different field names.
 */
package com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice;

import java.util.Date;

/**
 * Availability and prices of one room for one day and sale market. The selected* flags are client-side
 * only: they mark the prices picked for editing on the Price tab.
 */
public class RoomAvailibilityPriceModel implements Cloneable {

	/**
	 * The cell's day; it is held by reference, which is why clone copies it separately.
	 */
	private Date date;
	/**
	 * Together with date, hotelId, roomId and saleMarketId say which cell the values belong to;
	 * none of them is checked here.
	 */
	private int hotelId;
	private int roomId;
	private int saleMarketId;
	/**
	 * Copied into UpdateAvailibilityModel as availibility, with the different spelling.
	 */
	private int available;
	/**
	 * stop and noCheckin map to stop and nocheckin in UpdateAvailibilityModel; note the lower-case
	 * c there.
	 */
	private boolean stop;
	private boolean noCheckin;
	/**
	 * Maps to minstay in UpdateAvailibilityModel; it is 0 until set.
	 */
	private int minStay;
	/**
	 * price1 to price10 use the same names in OnArrivalPPDiscountModel and
	 * UpdateAvailibilityModel, so they copy across by name.
	 */
	private double price1;
	private double price2;
	private double price3;
	private double price4;
	private double price5;
	private double price6;
	private double price7;
	private double price8;
	private double price9;
	private double price10;
	/**
	 * Child and infant prices; the two Chd1 groups are separate values, not one price split in
	 * two.
	 */
	private double priceChd1Grp1;
	private double priceChd1Grp2;
	private double priceChd2;
	private double priceInf;
	/**
	 * Client-side flags, all false by default and false when missing from the JSON;
	 * UpdateAvailibilityModel has no such fields, so copying a row into it drops them.
	 */
	private boolean selectedPrice1;
	private boolean selectedPrice2;
	private boolean selectedPrice3;
	private boolean selectedPrice4;
	private boolean selectedPrice5;
	private boolean selectedPrice6;
	private boolean selectedPrice7;
	private boolean selectedPrice8;
	private boolean selectedPrice9;
	private boolean selectedPrice10;
	/**
	 * The four child and infant prices have their own flags too, giving fourteen flags for
	 * fourteen prices.
	 */
	private boolean selectedPriceChd1Grp1;
	private boolean selectedPriceChd1Grp2;
	private boolean selectedPriceChd2;
	private boolean selectedPriceInf;

	public Date getDate() {
		return date;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that Date show up here; a clone
	 * gets its own Date and does not share it.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public int getHotelId() {
		return hotelId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getSaleMarketId() {
		return saleMarketId;
	}

	public void setSaleMarketId(int saleMarketId) {
		this.saleMarketId = saleMarketId;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public boolean isNoCheckin() {
		return noCheckin;
	}

	public void setNoCheckin(boolean noCheckin) {
		this.noCheckin = noCheckin;
	}

	public int getMinStay() {
		return minStay;
	}

	public void setMinStay(int minStay) {
		this.minStay = minStay;
	}

	public double getPrice1() {
		return price1;
	}

	public void setPrice1(double price1) {
		this.price1 = price1;
	}

	public double getPrice2() {
		return price2;
	}

	public void setPrice2(double price2) {
		this.price2 = price2;
	}

	public double getPrice3() {
		return price3;
	}

	public void setPrice3(double price3) {
		this.price3 = price3;
	}

	public double getPrice4() {
		return price4;
	}

	public void setPrice4(double price4) {
		this.price4 = price4;
	}

	public double getPrice5() {
		return price5;
	}

	public void setPrice5(double price5) {
		this.price5 = price5;
	}

	public double getPrice6() {
		return price6;
	}

	public void setPrice6(double price6) {
		this.price6 = price6;
	}

	public double getPrice7() {
		return price7;
	}

	public void setPrice7(double price7) {
		this.price7 = price7;
	}

	public double getPrice8() {
		return price8;
	}

	public void setPrice8(double price8) {
		this.price8 = price8;
	}

	public double getPrice9() {
		return price9;
	}

	public void setPrice9(double price9) {
		this.price9 = price9;
	}

	public double getPrice10() {
		return price10;
	}

	public void setPrice10(double price10) {
		this.price10 = price10;
	}

	public double getPriceChd1Grp1() {
		return priceChd1Grp1;
	}

	public void setPriceChd1Grp1(double priceChd1Grp1) {
		this.priceChd1Grp1 = priceChd1Grp1;
	}

	public double getPriceChd1Grp2() {
		return priceChd1Grp2;
	}

	public void setPriceChd1Grp2(double priceChd1Grp2) {
		this.priceChd1Grp2 = priceChd1Grp2;
	}

	public double getPriceChd2() {
		return priceChd2;
	}

	public void setPriceChd2(double priceChd2) {
		this.priceChd2 = priceChd2;
	}

	public double getPriceInf() {
		return priceInf;
	}

	public void setPriceInf(double priceInf) {
		this.priceInf = priceInf;
	}

	public boolean isSelectedPrice1() {
		return selectedPrice1;
	}

	public void setSelectedPrice1(boolean selectedPrice1) {
		this.selectedPrice1 = selectedPrice1;
	}

	public boolean isSelectedPrice2() {
		return selectedPrice2;
	}

	public void setSelectedPrice2(boolean selectedPrice2) {
		this.selectedPrice2 = selectedPrice2;
	}

	public boolean isSelectedPrice3() {
		return selectedPrice3;
	}

	public void setSelectedPrice3(boolean selectedPrice3) {
		this.selectedPrice3 = selectedPrice3;
	}

	public boolean isSelectedPrice4() {
		return selectedPrice4;
	}

	public void setSelectedPrice4(boolean selectedPrice4) {
		this.selectedPrice4 = selectedPrice4;
	}

	public boolean isSelectedPrice5() {
		return selectedPrice5;
	}

	public void setSelectedPrice5(boolean selectedPrice5) {
		this.selectedPrice5 = selectedPrice5;
	}

	public boolean isSelectedPrice6() {
		return selectedPrice6;
	}

	public void setSelectedPrice6(boolean selectedPrice6) {
		this.selectedPrice6 = selectedPrice6;
	}

	public boolean isSelectedPrice7() {
		return selectedPrice7;
	}

	public void setSelectedPrice7(boolean selectedPrice7) {
		this.selectedPrice7 = selectedPrice7;
	}

	public boolean isSelectedPrice8() {
		return selectedPrice8;
	}

	public void setSelectedPrice8(boolean selectedPrice8) {
		this.selectedPrice8 = selectedPrice8;
	}

	public boolean isSelectedPrice9() {
		return selectedPrice9;
	}

	public void setSelectedPrice9(boolean selectedPrice9) {
		this.selectedPrice9 = selectedPrice9;
	}

	public boolean isSelectedPrice10() {
		return selectedPrice10;
	}

	public void setSelectedPrice10(boolean selectedPrice10) {
		this.selectedPrice10 = selectedPrice10;
	}

	public boolean isSelectedPriceChd1Grp1() {
		return selectedPriceChd1Grp1;
	}

	public void setSelectedPriceChd1Grp1(boolean selectedPriceChd1Grp1) {
		this.selectedPriceChd1Grp1 = selectedPriceChd1Grp1;
	}

	public boolean isSelectedPriceChd1Grp2() {
		return selectedPriceChd1Grp2;
	}

	public void setSelectedPriceChd1Grp2(boolean selectedPriceChd1Grp2) {
		this.selectedPriceChd1Grp2 = selectedPriceChd1Grp2;
	}

	public boolean isSelectedPriceChd2() {
		return selectedPriceChd2;
	}

	public void setSelectedPriceChd2(boolean selectedPriceChd2) {
		this.selectedPriceChd2 = selectedPriceChd2;
	}

	public boolean isSelectedPriceInf() {
		return selectedPriceInf;
	}

	public void setSelectedPriceInf(boolean selectedPriceInf) {
		this.selectedPriceInf = selectedPriceInf;
	}

	/**
	 * An independent copy: every field is copied and the date is cloned too.
	 */
	@Override
	public RoomAvailibilityPriceModel clone() {
		try {
			// Object.clone copies every field bit for bit: primitives and selection flags are
			// duplicated, but date would still point at the same Date object.
			RoomAvailibilityPriceModel copy = (RoomAvailibilityPriceModel) super.clone();
			// A null date stays null in the copy; otherwise the copy gets its own Date, so calling
			// copy.getDate().setTime(...) leaves the source unchanged.
			if (date != null) {
				copy.date = (Date) date.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this catch cannot run in practice; AssertionError
			// reports it if it ever does.
			throw new AssertionError(e);
		}
	}
}
