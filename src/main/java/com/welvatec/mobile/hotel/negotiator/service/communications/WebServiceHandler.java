/*
 * Base for REST clients: builds a RestTemplate that uses a gzip-capable template, the
 * HttpComponents request factory, a Gson converter tried before a String converter, and a custom
 * error handler. It also writes network failures and security check results into the
 * ApplicationModel singleton. handleResourceAccessException records the code that
 * ErrorMessageHandler turns into the connection message. setSecureCheck stores the server's check
 * and sets or clears the app key sent with the next base request.
 */
package com.welvatec.mobile.hotel.negotiator.service.communications;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.SecureCheck;
import com.welvatec.mobile.hotel.negotiator.service.models.error.RestError;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class WebServiceHandler {


	/**
	 * Date pattern used by both Gson setups here, with seconds but no time zone or fractional
	 * part.
	 */
	public static String restTemplateGsonFormat = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Field initializers run in order, so restTemplate is still null when getRestTemplate runs
	 * here and a new template is built. If building throws, the method returns null and the field
	 * stays null until a later call builds one.
	 */
	protected RestTemplate restTemplate = getRestTemplate();
	protected ApplicationModel applicationModel = ApplicationModel.getInstance();
	protected WebServiceURLs webServiceURLs = WebServiceURLs.getInstance();
	/**
	 * Set up the same way as the getGson result, but built once per handler, while getGson creates
	 * a new Gson on every call.
	 */
	protected Gson gson = new GsonBuilder().setDateFormat(WebServiceHandler.restTemplateGsonFormat).setPrettyPrinting().create();


	public RestTemplate getRestTemplate() {

		if (restTemplate == null) {
			try {
				restTemplate = new GZipRestTemplate();
				restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());

				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

				final CustomGsonHttpMessageConverter messageConverter = new CustomGsonHttpMessageConverter();

				// Converter order matters: the Gson converter is asked first, and the String
				// converter handles only what it does not take.
				messageConverters.add(messageConverter);
				messageConverters.add(new StringHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);

				restTemplate.setErrorHandler(new WSResponseErrorHandler());

			} catch (Exception e) {
				Log.i("GSONHandler", "Error: " + e.getMessage());
                return null;
			}
		}

		return restTemplate;

	}


	protected Gson getGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat(WebServiceHandler.restTemplateGsonFormat);
		gsonBuilder.setPrettyPrinting();

		return gsonBuilder.create();

	}

	/**
	 * Always stores code RAECODE. The description is set only for a non-null exception, and the
	 * stored error replaces any earlier one.
	 */
	public void handleResourceAccessException(ResourceAccessException e) {
		RestError restError = new RestError();

		restError.setCode(ErrorMessageHandler.ExceptionCode_ResourceAccess);

		if (e != null) {
			restError.setDescription(e.getMessage());
		}

		applicationModel.setApplicationException(restError);
	}



	/**
	 * The check is stored even when null. Only mode 3 sets a new app key on the shared base
	 * request; any other mode, or a null check, sets it to null, which createAppKey may also
	 * return after a failure.
	 */
	public void setSecureCheck(SecureCheck secureCheck) {
		applicationModel.setSecureCheck(secureCheck);

		// check mode 3 asks for a freshly generated application key on the next request
		if (secureCheck != null && secureCheck.getCheckMode() == 3) {
			GetAppRegisterService getAppRegisterService = new GetAppRegisterService(null, false);
			String appKey = getAppRegisterService.createAppKey();
			applicationModel.getBaseRequest().setAppKey(appKey);
		} else {
			applicationModel.getBaseRequest().setAppKey(null);
		}

	}
}
