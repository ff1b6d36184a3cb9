package com.welvatec.mobile.hotel.negotiator.service.communications;

import java.io.IOException;

import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * A JSON body is read into the response model whatever the status, so a server error reaches the
 * caller through getError(). Only an error status without a JSON body throws.
 */
public class WSResponseErrorHandler implements ResponseErrorHandler {

	@Override
	public boolean hasError(ClientHttpResponse response) throws IOException {
		MediaType contentType = response.getHeaders().getContentType();
		return response.getRawStatusCode() >= 400
				&& (contentType == null || !MediaType.APPLICATION_JSON.includes(contentType));
	}

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		new DefaultResponseErrorHandler().handleError(response);
	}
}
