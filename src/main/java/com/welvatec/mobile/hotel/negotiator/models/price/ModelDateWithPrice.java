/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.welvatec.mobile.hotel.negotiator.models.price;

public class ModelDateWithPrice {
}
