package com.welvatec.mobile.hotel.negotiator.service.communications;

import java.io.IOException;
import java.net.URI;

import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.web.client.RestTemplate;

/**
 * Asks for gzip on every request; Spring unzips a gzip response when it reads the body.
 */
public class GZipRestTemplate extends RestTemplate {

	@Override
	protected ClientHttpRequest createRequest(URI url, HttpMethod method) throws IOException {
		ClientHttpRequest request = super.createRequest(url, method);
		request.getHeaders().setAcceptEncoding(ContentCodingType.GZIP);
		return request;
	}
}
