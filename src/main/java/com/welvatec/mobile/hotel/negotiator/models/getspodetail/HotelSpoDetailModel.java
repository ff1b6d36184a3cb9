package com.welvatec.mobile.hotel.negotiator.models.getspodetail;

import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Hotel Get Spo detail response service model
 */
public class HotelSpoDetailModel implements Serializable {
    /**
     * Changing this value stops previously serialized instances from deserializing. Serializing
     * also fails with NotSerializableException unless the rooms and saleMarkets lists and their
     * elements are serializable.
     */
    private static final long serialVersionUID = 5566689795136038352L;
    /**
     * id, spoTypeId, roomId and saleMarketId are ints with no validation, and an unset id reads as
     * 0.
     */
    private int id;
    /**
     * Null until setName is called; nothing checks for empty text.
     */
    private String name;
    private int spoTypeId;
    /**
     * All eight Date fields through checkoutTo are held by reference, and getters return that same
     * object, so a caller that changes a returned Date changes this model. Nothing checks that a
     * From date precedes its To date, and any of them may be null.
     */
    private Date validFrom;
    private Date validTo;
    private Date periodFrom;
    private Date periodTo;
    /**
     * Defaults to false when the response omits it.
     */
    private boolean active;
    private Date checkinFrom;
    private Date checkinTo;
    private Date checkoutFrom;
    private Date checkoutTo;
    /**
     * nightsFrom and nightsTo are not checked against each other, so nightsFrom may exceed
     * nightsTo, and zero is accepted.
     */
    private int nightsFrom;
    private int nightsTo;
    /**
     * Plain int; negative values are not rejected.
     */
    private int rollingEbDays;
    /**
     * Stored as a double, so values such as 0.1 are inexact in binary. For example, 0.1 + 0.2
     * gives 0.30000000000000004, so compare with a tolerance rather than ==. Whether ten percent
     * is held as 10 or 0.10 is not fixed here.
     */
    private double ebPercent;
    /**
     * stayDays and payDays are independent ints; no relation between them is enforced.
     */
    private int stayDays;
    private int payDays;
    /**
     * These seven weekday fields are ints, not booleans like the dow flags of
     * GetRoomAvailibilityPriceRequestModel. Any int is accepted, so moving values between the two
     * models needs an explicit conversion.
     */
    private int downMon;
    private int downTue;
    private int downWed;
    private int downThu;
    private int downFri;
    private int downSat;
    private int downSun;
    /**
     * roomId and saleMarketId sit beside the rooms and saleMarkets lists, and no setter keeps the
     * single ids and the lists consistent.
     */
    private int roomId;
    private int saleMarketId;
    /**
     * Never filled in automatically; null until setCreationDate is called.
     */
    private Date creationDate;
    /**
     * Defaults to false.
     */
    private boolean noKickBack;
    /**
     * hasMoreSm and hasMoreRooms are independent flags; nothing here ties them to the sizes of the
     * saleMarkets or rooms lists.
     */
    private boolean hasMoreSm;
    private boolean hasMoreRooms;
    /**
     * rooms and saleMarkets are null until set and are stored by reference, so edits through the
     * setter's argument show up here.
     */
    private List<HotelRoomTypeModel> rooms;
    private List<HotelSaleMarketModel> saleMarkets;


    /**
     * Gets id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets spo type id.
     *
     * @return the spo type id
     */
    public int getSpoTypeId() {
        return spoTypeId;
    }

    /**
     * Sets spo type id.
     *
     * @param spoTypeId the spo type id
     */
    public void setSpoTypeId(int spoTypeId) {
        this.spoTypeId = spoTypeId;
    }

    /**
     * Gets valid from.
     *
     * @return the valid from
     */
    public Date getValidFrom() {
        return validFrom;
    }

    /**
     * Sets valid from.
     *
     * @param validFrom the valid from
     */
    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * Gets valid to.
     *
     * @return the valid to
     */
    public Date getValidTo() {
        return validTo;
    }

    /**
     * Sets valid to.
     *
     * @param validTo the valid to
     */
    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    /**
     * Gets period from.
     *
     * @return the period from
     */
    public Date getPeriodFrom() {
        return periodFrom;
    }

    /**
     * Sets period from.
     *
     * @param periodFrom the period from
     */
    public void setPeriodFrom(Date periodFrom) {
        this.periodFrom = periodFrom;
    }

    /**
     * Gets period to.
     *
     * @return the period to
     */
    public Date getPeriodTo() {
        return periodTo;
    }

    /**
     * Sets period to.
     *
     * @param periodTo the period to
     */
    public void setPeriodTo(Date periodTo) {
        this.periodTo = periodTo;
    }

    /**
     * Is active boolean.
     *
     * @return the boolean
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets active.
     *
     * @param active the active
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Gets checkin from.
     *
     * @return the checkin from
     */
    public Date getCheckinFrom() {
        return checkinFrom;
    }

    /**
     * Sets checkin from.
     *
     * @param checkinFrom the checkin from
     */
    public void setCheckinFrom(Date checkinFrom) {
        this.checkinFrom = checkinFrom;
    }

    /**
     * Gets checkin to.
     *
     * @return the checkin to
     */
    public Date getCheckinTo() {
        return checkinTo;
    }

    /**
     * Sets checkin to.
     *
     * @param checkinTo the checkin to
     */
    public void setCheckinTo(Date checkinTo) {
        this.checkinTo = checkinTo;
    }

    /**
     * Gets checkout from.
     *
     * @return the checkout from
     */
    public Date getCheckoutFrom() {
        return checkoutFrom;
    }

    /**
     * Sets checkout from.
     *
     * @param checkoutFrom the checkout from
     */
    public void setCheckoutFrom(Date checkoutFrom) {
        this.checkoutFrom = checkoutFrom;
    }

    /**
     * Gets checkout to.
     *
     * @return the checkout to
     */
    public Date getCheckoutTo() {
        return checkoutTo;
    }

    /**
     * Sets checkout to.
     *
     * @param checkoutTo the checkout to
     */
    public void setCheckoutTo(Date checkoutTo) {
        this.checkoutTo = checkoutTo;
    }

    /**
     * Gets nights from.
     *
     * @return the nights from
     */
    public int getNightsFrom() {
        return nightsFrom;
    }

    /**
     * Sets nights from.
     *
     * @param nightsFrom the nights from
     */
    public void setNightsFrom(int nightsFrom) {
        this.nightsFrom = nightsFrom;
    }

    /**
     * Gets nights to.
     *
     * @return the nights to
     */
    public int getNightsTo() {
        return nightsTo;
    }

    /**
     * Sets nights to.
     *
     * @param nightsTo the nights to
     */
    public void setNightsTo(int nightsTo) {
        this.nightsTo = nightsTo;
    }

    /**
     * Gets rolling eb days.
     *
     * @return the rolling eb days
     */
    public int getRollingEbDays() {
        return rollingEbDays;
    }

    /**
     * Sets rolling eb days.
     *
     * @param rollingEbDays the rolling eb days
     */
    public void setRollingEbDays(int rollingEbDays) {
        this.rollingEbDays = rollingEbDays;
    }

    /**
     * Gets eb percent.
     *
     * @return the eb percent
     */
    public double getEbPercent() {
        return ebPercent;
    }

    /**
     * Sets eb percent.
     *
     * @param ebPercent the eb percent
     */
    public void setEbPercent(double ebPercent) {
        this.ebPercent = ebPercent;
    }

    /**
     * Gets stay days.
     *
     * @return the stay days
     */
    public int getStayDays() {
        return stayDays;
    }

    /**
     * Sets stay days.
     *
     * @param stayDays the stay days
     */
    public void setStayDays(int stayDays) {
        this.stayDays = stayDays;
    }

    /**
     * Gets pay days.
     *
     * @return the pay days
     */
    public int getPayDays() {
        return payDays;
    }

    /**
     * Sets pay days.
     *
     * @param payDays the pay days
     */
    public void setPayDays(int payDays) {
        this.payDays = payDays;
    }

    /**
     * Gets down mon.
     *
     * @return the down mon
     */
    public int getDownMon() {
        return downMon;
    }

    /**
     * Sets down mon.
     *
     * @param downMon the down mon
     */
    public void setDownMon(int downMon) {
        this.downMon = downMon;
    }

    /**
     * Gets down tue.
     *
     * @return the down tue
     */
    public int getDownTue() {
        return downTue;
    }

    /**
     * Sets down tue.
     *
     * @param downTue the down tue
     */
    public void setDownTue(int downTue) {
        this.downTue = downTue;
    }

    /**
     * Gets down wed.
     *
     * @return the down wed
     */
    public int getDownWed() {
        return downWed;
    }

    /**
     * Sets down wed.
     *
     * @param downWed the down wed
     */
    public void setDownWed(int downWed) {
        this.downWed = downWed;
    }

    /**
     * Gets down thu.
     *
     * @return the down thu
     */
    public int getDownThu() {
        return downThu;
    }

    /**
     * Sets down thu.
     *
     * @param downThu the down thu
     */
    public void setDownThu(int downThu) {
        this.downThu = downThu;
    }

    /**
     * Gets down fri.
     *
     * @return the down fri
     */
    public int getDownFri() {
        return downFri;
    }

    /**
     * Sets down fri.
     *
     * @param downFri the down fri
     */
    public void setDownFri(int downFri) {
        this.downFri = downFri;
    }

    /**
     * Gets down sat.
     *
     * @return the down sat
     */
    public int getDownSat() {
        return downSat;
    }

    /**
     * Sets down sat.
     *
     * @param downSat the down sat
     */
    public void setDownSat(int downSat) {
        this.downSat = downSat;
    }

    /**
     * Gets down sun.
     *
     * @return the down sun
     */
    public int getDownSun() {
        return downSun;
    }

    /**
     * Sets down sun.
     *
     * @param downSun the down sun
     */
    public void setDownSun(int downSun) {
        this.downSun = downSun;
    }

    /**
     * Gets sale market id.
     *
     * @return the sale market id
     */
    public int getSaleMarketId() {
        return saleMarketId;
    }

    /**
     * Sets sale market id.
     *
     * @param saleMarketId the sale market id
     */
    public void setSaleMarketId(int saleMarketId) {
        this.saleMarketId = saleMarketId;
    }

    /**
     * Gets room id.
     *
     * @return the room id
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * Sets room id.
     *
     * @param roomId the room id
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Gets creation date.
     *
     * @return the creation date
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Sets creation date.
     *
     * @param creationDate the creation date
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Is no kick back boolean.
     *
     * @return the boolean
     */
    public boolean isNoKickBack() {
        return noKickBack;
    }

    /**
     * Sets no kick back.
     *
     * @param noKickBack the no kick back
     */
    public void setNoKickBack(boolean noKickBack) {
        this.noKickBack = noKickBack;
    }

    /**
     * Is has more sm boolean.
     *
     * @return the boolean
     */
    public boolean isHasMoreSm() {
        return hasMoreSm;
    }

    /**
     * Sets has more sm.
     *
     * @param hasMoreSm the has more sm
     */
    public void setHasMoreSm(boolean hasMoreSm) {
        this.hasMoreSm = hasMoreSm;
    }

    /**
     * Is has more rooms boolean.
     *
     * @return the boolean
     */
    public boolean isHasMoreRooms() {
        return hasMoreRooms;
    }

    /**
     * Sets has more rooms.
     *
     * @param hasMoreRooms the has more rooms
     */
    public void setHasMoreRooms(boolean hasMoreRooms) {
        this.hasMoreRooms = hasMoreRooms;
    }

    /**
     * Gets rooms.
     *
     * @return the rooms
     */
    public List<HotelRoomTypeModel> getRooms() {
        // Returns the internal list itself, so adding or removing items changes this model.
        return rooms;
    }

    /**
     * Sets rooms.
     *
     * @param rooms the rooms
     */
    public void setRooms(List<HotelRoomTypeModel> rooms) {
        this.rooms = rooms;
    }

    /**
     * Gets sale markets.
     *
     * @return the sale markets
     */
    public List<HotelSaleMarketModel> getSaleMarkets() {
        return saleMarkets;
    }

    /**
     * Sets sale markets.
     *
     * @param saleMarkets the sale markets
     */
    public void setSaleMarkets(List<HotelSaleMarketModel> saleMarkets) {
        this.saleMarkets = saleMarkets;
    }
}
