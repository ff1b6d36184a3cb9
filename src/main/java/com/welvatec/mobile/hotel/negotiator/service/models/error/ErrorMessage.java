/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.error;

public class ErrorMessage {
}
