package com.welvatec.mobile.hotel.negotiator.service.communications;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONObject;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Gson converter that reads and writes dates in WebServiceHandler.restTemplateGsonFormat.
 */
public class CustomGsonHttpMessageConverter extends GsonHttpMessageConverter {

	public CustomGsonHttpMessageConverter() {
		super(new GsonBuilder().setDateFormat(WebServiceHandler.restTemplateGsonFormat).create());
	}

	/**
	 * An org.json JSONObject (the crash log) is written as its own JSON text, not through Gson
	 * reflection on its internal fields.
	 */
	@Override
	protected void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException {
		if (object instanceof JSONObject) {
			Writer writer = new OutputStreamWriter(outputMessage.getBody(), DEFAULT_CHARSET);
			writer.write(object.toString());
			writer.close();
		} else {
			super.writeInternal(object, outputMessage);
		}
	}
}
