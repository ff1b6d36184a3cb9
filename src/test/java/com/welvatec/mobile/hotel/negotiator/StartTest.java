/*
 * Robolectric tests of the splash screen's start-up against the test backend. With a network, the
 * splash registers the application and moves on to login. It stores the registered hash under
 * "hash" in the private "appHash" preferences and puts the issued token on the shared base
 * request. Without a network, it shows a warning dialog and registers nothing. Once the Wi-Fi
 * settings screen returns with a connection, the start carries on to login.
 */
package com.welvatec.mobile.hotel.negotiator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.view.login.LoginActivity;
import com.welvatec.mobile.hotel.negotiator.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BackendTestCase {

	@Test
	public void firstStartRegistersAndOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so the condition can be checked again
		// and again, and getNextStartedActivity below still returns that intent.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		String hash = splash.getSharedPreferences("appHash", Context.MODE_PRIVATE).getString("hash", "");
		// The saved hash must equal the first hash the backend recorded, and the token check below
		// also reads index 0.
		assertEquals(backend.getApplicationHashes().get(0), hash);
		// the base request now carries the decrypted token that the backend issued
		assertEquals(backend.getHashTokens().get(0), ApplicationModel.getInstance().getBaseRequest().getHash());
	}

	@Test
	public void startWithoutConnectionWarns() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so that the same connection can be put back once the
		// settings screen returns.
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(splash.getString(R.string.noInternetConnection), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(backend.getApplicationHashes().size() > 0);

		// Yes opens the Wi-Fi settings; back from there with a connection, the start goes on
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// The settings screen is finished with RESULT_CANCELED, and the connection was restored
		// just before. The splash is then expected to go on to login.
		shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
