package com.welvatec.mobile.hotel.negotiator.session;

import com.google.gson.JsonObject;
import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.controller.CrashLogSender;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class CrashReportTest extends BackendTestCase {

	@Test
	public void crashReportReachesBackend() {
		login();
		// what ACRA's crash handler does with an uncaught exception, short of ending the process
		ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
		waitFor(() -> backend.getCrashLogs().size() == 1);

		JsonObject report = backend.getCrashLogs().get(0);
		for (String field : new String[] { "PACKAGE_NAME", "APP_VERSION_CODE", "APP_VERSION_NAME", "ANDROID_VERSION",
				"PHONE_MODEL", "CUSTOM_DATA", "STACK_TRACE" }) {
			assertTrue(field, report.has(field));
		}
		// under Robolectric ACRA 4.5 stops collecting at the Build constants, so only these two carry values
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.get("PACKAGE_NAME").getAsString());
		assertTrue(report.get("STACK_TRACE").getAsString().contains("test crash"));
	}

	@Test
	public void sendUploadsBeforeReturningAndFailsWhenTheUploadFails() throws Exception {
		login();
		CrashReportData report = new CrashReportData();
		report.put(ReportField.STACK_TRACE, "test crash");
		new CrashLogSender().send(report);
		// the reporter ends the process as soon as send returns
		assertEquals(1, backend.getCrashLogs().size());

		// a failed upload throws, so the reporter keeps the report for its next try
		System.setProperty("negotiator.crashLogHost", "http://127.0.0.1:1");
		assertThrows(ReportSenderException.class, () -> new CrashLogSender().send(report));
	}
}
