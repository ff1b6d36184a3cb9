/*
 * Robolectric tests of the login screen against the test backend. Before each test,
 * startAsSplashDoes sets the common base URLs. logIn then builds a fresh login screen, types the
 * credentials and taps Login. The tests check the stored preferences, the Controller session and
 * the stop tab opened on success, push id registration, and the validation messages. They also
 * check the fallback to the second base URL when the first refuses connections, and the connection
 * warning when both do.
 */
package com.welvatec.mobile.hotel.negotiator.session;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.general.SetCommonURL;
import com.welvatec.mobile.hotel.negotiator.view.home.StopAndAvailibilityTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends BackendTestCase {

	private Application app;

	/**
	 * Runs before each test so that every login request has base URLs to use.
	 */
	@Before
	public void startAsSplashDoes() {
		app = RuntimeEnvironment.getApplication();
		new SetCommonURL(app).setCommonUrl();
	}

	/** Types the credentials into a fresh login screen and taps Login; returns the screen. */
	private LoginActivity logIn(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText emailField = login.findViewById(R.id.et_email);
		// Robolectric keeps the focused view apart; the field the user typed in has it
		shadowOf(login).setCurrentFocus(emailField);
		emailField.setText(email);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/**
	 * Polls until the latest dialog is no longer the progress dialog and is showing, then casts it
	 * to AlertDialog; any other dialog type would make the cast throw.
	 */
	private static String shownMessage() {
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void rightCredentialsOpenStopTabWithHotelName() {
		LoginActivity login = logIn(EMAIL, PASSWORD);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still read it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(EMAIL, prefs.getString("email", ""));
		// only the email is kept for the next login, never the password
		assertFalse(prefs.contains("password"));
		Controller controller = Controller.getInstance();
		assertTrue(controller.isLogin());
		assertFalse(controller.getAuthCode().isEmpty());
		// 101 and Hotel Aurora are the hotel values the test backend returns for these
		// credentials.
		assertEquals(101, controller.getHotelId());
		assertEquals("Hotel Aurora", controller.getHotelName());

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(StopAndAvailibilityTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isStopActivity", false));
		StopAndAvailibilityTabActivity stop = Robolectric.buildActivity(StopAndAvailibilityTabActivity.class, next).setup().get();
		TextView hotelName = stop.getActionBar().getCustomView().findViewById(R.id.tv_hotelName);
		assertEquals("Hotel Aurora", hotelName.getText().toString());
	}

	@Test
	public void loginRegistersPushId() {
		// fresh install: the push service assigns an id and the app posts it to the backend
		logIn(EMAIL, PASSWORD);
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertTrue(backend.getPushIds(EMAIL).contains(GCMRegistrar.getRegistrationId(app)));
	}

	@Test
	public void invalidInputIsRefused() {
		// The checks come in order: empty email, empty password, then an email without a dotted
		// domain; each must be refused before any request.
		LoginActivity login = logIn("", PASSWORD);
		assertEquals(login.getString(R.string.Mandatory_Message), shownMessage());
		login = logIn(EMAIL, "");
		assertEquals(login.getString(R.string.Mandatory_Message), shownMessage());
		login = logIn("manager@aurora", PASSWORD);
		assertEquals(login.getString(R.string.Incorrect_Email_Format), shownMessage());

		// a server error body reaches the user as its userMessage
		login = logIn(EMAIL, "wrong");
		// The wrong password does reach the backend, and its error text is shown as is.
		assertEquals("The e-mail address or password is wrong.", shownMessage());
		assertFalse(Controller.getInstance().isLogin());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Binds a free local port and closes it when the try block ends, so the returned URL points at
	 * a port that refuses connections.
	 */
	private static String closedUrl() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	@Test
	public void refusedFirstUrlIsAnsweredFromSecond() throws Exception {
		System.setProperty("negotiator.baseUrl1", closedUrl());
		LoginActivity login = logIn(EMAIL, PASSWORD);
		// Login still succeeds and loads hotel 101, so the request was answered through the second
		// base URL.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(101, Controller.getInstance().getHotelId());
	}

	@Test
	public void unreachableBackendAsksToCheckConnection() throws Exception {
		System.setProperty("negotiator.baseUrl1", closedUrl());
		System.setProperty("negotiator.baseUrl2", closedUrl());
		LoginActivity login = logIn(EMAIL, PASSWORD);
		assertEquals(login.getString(R.string.Please_check_your_internet_connection), shownMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
