/*
 * Serializable record of one sale market for a hotel, holding ids for the market, hotel and
 * currency, a commission, a name, a builtin id, a gross price and a currency text. Every field has
 * a plain getter and setter with no validation, so any value, including 0 or null, is accepted.
 */
package com.welvatec.mobile.hotel.negotiator.models.parameters;

import java.io.Serializable;

public class HotelSaleMarketModel implements Serializable {


    /**
     * Fixed stream version id; changing it makes streams written with the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -3899028222040128700L;
    private int saleMarketId;
    private int hotelId;
    private int currencyId;
    /**
     * Kept as an int, so only whole-number commission values fit here.
     */
    private int commission;
    private String name;
    private int builtinId;

    /**
     * A double, so the price carries binary floating-point rounding.
     */
    private double brutPrice;

    /**
     * Text form kept beside currencyId; the two are set separately and nothing here keeps them in
     * step.
     */
    private String currency;


    public int getSaleMarketId() {
        return saleMarketId;
    }

    public void setSaleMarketId(int saleMarketId) {
        this.saleMarketId = saleMarketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getBuiltinId() {
        return builtinId;
    }

    public void setBuiltinId(int builtinId) {
        this.builtinId = builtinId;
    }

    public double getBrutPrice() {
        return brutPrice;
    }

    public void setBrutPrice(double brutPrice) {
        this.brutPrice = brutPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
