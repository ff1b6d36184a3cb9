/*
 * Sends ACRA crash reports to the app's server as JSON. send copies seven fields of the report
 * into a map, wraps the map in a JSONObject and passes it to loadRequest. loadRequest posts it
 * with the RestTemplate from WebServiceHandler and reports whether the post finished without an
 * exception.
 */
package com.welvatec.mobile.hotel.negotiator.controller;

import com.welvatec.mobile.hotel.negotiator.service.communications.WebServiceHandler;
import com.welvatec.mobile.hotel.negotiator.service.models.authenticate.SendCrashLogResponse;

import java.util.HashMap;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONObject;
import org.springframework.web.client.ResourceAccessException;

public class CrashLogSender implements ReportSender {
    /**
     * Holds the last server reply. It is written on each successful post and is not read in this
     * class.
     */
    SendCrashLogResponse.Response response = null;

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        Map<String,String> finalReport = new HashMap<>();

        finalReport.put("PACKAGE_NAME",report.getProperty(ReportField.PACKAGE_NAME));
        finalReport.put("APP_VERSION_CODE",report.getProperty(ReportField.APP_VERSION_CODE));
        finalReport.put("APP_VERSION_NAME",report.getProperty(ReportField.APP_VERSION_NAME));
        finalReport.put("ANDROID_VERSION",report.getProperty(ReportField.ANDROID_VERSION));
        finalReport.put("PHONE_MODEL",report.getProperty(ReportField.PHONE_MODEL));
        finalReport.put("CUSTOM_DATA",report.getProperty(ReportField.CUSTOM_DATA));
        finalReport.put("STACK_TRACE",report.getProperty(ReportField.STACK_TRACE));

        JSONObject jsonObject = new JSONObject(finalReport);

        // Uploads before returning: ACRA calls send on its own worker thread, and keeps the report
        // for a later try when send throws.
        if (!loadRequest(jsonObject)) {
            throw new ReportSenderException("Crash log upload failed");
        }
    }

    public boolean loadRequest(JSONObject jsonObject) {
        boolean success = false;
        Map<String, String> pathParam = new HashMap<>();
        // The authCode path variable is filled only when ApplicationModel holds a user model; the
        // code itself comes from Controller.
        if (ApplicationModel.getInstance().getUserModel() != null) {
            pathParam.put("authCode", Controller.getInstance().getAuthCode());
        }
        WebServiceHandler handler = new WebServiceHandler();
        try {

            // The crash host comes from the negotiator.crashLogHost system property, with a
            // built-in default when it is unset. The {authCode} placeholder in the path is
            // expanded from pathParam.
            response = handler.getRestTemplate().postForObject(System.getProperty("negotiator.crashLogHost", "https://api.example") + "/rest/common/sendCrashLog/{authCode}", jsonObject, SendCrashLogResponse.Response.class, pathParam);

            success = true;

        } catch (ResourceAccessException rae) {

        } catch (Exception e) {

        }

        return success;
    }
}
