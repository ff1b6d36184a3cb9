package com.welvatec.mobile.hotel.negotiator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.general.SetCommonURL;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServiceURLs;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.models.authenticate.AuthenticationRequestModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in backend on 127.0.0.1, with the app's address settings
 * pointed at it and the app's process-wide singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

	public static final String EMAIL = "manager@aurora.example";
	public static final String PASSWORD = "aurora123";

	protected BackendServer backend;
	/** The default time zone, put back after each test, as some tests run the app in another. */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start(0);
		String url = "http://127.0.0.1:" + backend.getPort();
		System.setProperty("negotiator.baseUrl1", url);
		System.setProperty("negotiator.baseUrl2", url);
		System.setProperty("negotiator.crashLogHost", url);
		for (Class<?> singleton : new Class<?>[] { Controller.class, ApplicationModel.class, WebServiceURLs.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void stopBackend() {
		backend.stop();
		TimeZone.setDefault(zone);
	}

	/** Builds the base request as the start does and signs in through the app's web service. */
	protected void login() {
		new SetCommonURL(RuntimeEnvironment.getApplication()).setCommonUrl();
		AuthenticationRequestModel request = new AuthenticationRequestModel();
		request.setEmail(EMAIL);
		request.setPassword(PASSWORD);
		assertTrue(new WebServices().authentication(request));
		Controller.getInstance().setLogin(true);
	}

	/** Taps the middle of one child of a grid, as a finger does: down and up. */
	public static void tapChild(GridView grid, int position) {
		View child = grid.getChildAt(position);
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the main looper, letting background tasks finish, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Presses and releases the back key on a screen. */
	protected static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Waits until a dialog other than the wait dialog shows, as an error message does. */
	protected static void waitForAlert() {
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Whether the screen's wait dialog is showing. */
	protected static boolean waiting() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
	}
}
