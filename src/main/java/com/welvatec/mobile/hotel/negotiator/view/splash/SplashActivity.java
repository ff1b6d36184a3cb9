/*
 * Startup screen that prepares global settings and then routes to the login screen. onCreate
 * records tablet status and locks phones to portrait. setDefaultParameters then resolves the
 * locale from stored preferences and the system configuration, writes language, locale and
 * currency preferences, records location and refreshes common URLs. Without a network connection,
 * a dialog offers Wi-Fi settings or ends the process, and returning from settings repeats the
 * check. With a connection, a stored app hash leads to a GCM flag reset and a timed wait before
 * the login screen; without one, GetAppRegisterService is started instead.
 */
package com.welvatec.mobile.hotel.negotiator.view.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.general.NetworkUtil;
import com.welvatec.mobile.hotel.negotiator.general.SetCommonURL;
import com.welvatec.mobile.hotel.negotiator.service.communications.GetAppRegisterService;
import com.welvatec.mobile.hotel.negotiator.service.location.GPSLocation;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends Activity {
	/**
	 * Splash delay in milliseconds, used by waitSplash.
	 */
	protected int splashTime = 1500;
	private Thread mSplashThread;

	// GCM için hash kontrol işlerini yapacak activity
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor mPrefsEditor;
	
	private List<String> list_languagesCode;
	private String[] arrayLanguagesCode;
	private SharedPreferences appSharedPreferences;

	// ekran boyutu large veya daha büyükse tablet kabul edilir
	public static boolean isTablet(Context context) {
		// The size bits are masked out of screenLayout and compared by value, so both large and
		// xlarge count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_activity);

		// tablet değilse portrait duruma zorla
		if (SplashActivity.isTablet(getApplicationContext())) {
			Controller.getInstance().setTablet(true);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Controller.getInstance().setTablet(false);
		}
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mPrefsEditor = preferences.edit();
		
		// Runs before the network check, so locale and preferences are set even when the
		// no-network dialog is shown.
		setDefaultParameters();
		if (!NetworkUtil.getConnectivityStatus(getApplicationContext())) {
			showDialogforNetwork();
		} else {
			getAppHash();
		}

	}
	private void getAppHash() {

		if (!isAppHash()) {
			GetAppRegisterService appRegister = new GetAppRegisterService(
					this, true);
			appRegister.getHashCode();
		} else {
			setStartupSettings();
			waitSplash();
		}
	}

	private boolean isAppHash() {

		// Reads a separate private preferences file named "appHash", not the default preferences;
		// an empty or missing "hash" counts as absent.
		appSharedPreferences = getSharedPreferences("appHash", Context.MODE_PRIVATE);
		String hashCode = appSharedPreferences.getString("hash", "");

		if (hashCode == null || hashCode.equals(""))
			return false;
		else
			return true;
	}

	// splash beklemesi için
	private void waitSplash() {
		// Runs off the UI thread, waiting on its own monitor for splashTime. The finally block
		// opens the login screen and finishes this activity even if the wait is interrupted.
		mSplashThread = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(splashTime);
					}

				} catch (InterruptedException ex) {
				} finally {
					Controller.getInstance().showLoginScreen(SplashActivity.this);
					finish();
				}

			}

		};
		mSplashThread.start();
	}

	/**
	 * Whenever GCM reports the device as registered on the server, the flag is cleared, so after
	 * this call it reads false.
	 */
	private void setStartupSettings() {
		// check if the device has been already registered
		if (GCMRegistrar.isRegisteredOnServer(getApplicationContext())) {
			// Resets the registered flag.
			GCMRegistrar.setRegisteredOnServer(getApplicationContext(), false);
		}
	}
	private void setDefaultParameters() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Controller.getInstance().setApiLevel16(true);
		} else
			Controller.getInstance().setApiLevel16(false);
		
		arrayLanguagesCode = getResources().getStringArray(
				R.array.languages_short);
		list_languagesCode = Arrays.asList(arrayLanguagesCode);
		
		Configuration config = this.getBaseContext().getResources()
				.getConfiguration();
		String country = config.locale.getCountry();
		String language = preferences.getString("language", "");
		String localeStr = preferences.getString("locale", "");
		
		// A stored locale longer than three characters gives its text from index 3 as the country,
		// e.g. "en_US" gives "US". A shorter non-empty value is itself the country, with "en" or
		// "EN" mapped to "US" and others uppercased. A value of exactly three characters, or an
		// empty one, keeps the system country.
		if (localeStr != null && localeStr.length() > 3){
			country = localeStr.substring(3);
		}
		else if ((localeStr != null && localeStr.length() < 3) && !localeStr.equals("")) {
			if(localeStr.equals("en") || localeStr.equals("EN")) localeStr="US";
			else localeStr=localeStr.toUpperCase();
			country=localeStr;
		}
			

		// The system locale is kept when no language is stored or the stored one equals the system
		// language code. If the system language is not in languages_short, the app falls back to
		// en_US and stores "EN".
		if ("".equals(language)
				|| config.locale.getLanguage().equals(language)) {
			config.setTo(config);

			if (list_languagesCode.contains(config.locale.getLanguage())) {
				mPrefsEditor.putString("language",
						config.locale.getLanguage().toUpperCase());
			} else {
				mPrefsEditor.putString("language", "EN");
				Locale locale = new Locale("en", "US");
				Locale.setDefault(locale);
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}

		} else {
			// Otherwise the stored language and the resolved country replace both the default
			// locale and the resource locale.
			Locale locale = new Locale(language, country);
			Locale.setDefault(locale);
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}
		
		// tüm uygulama locale tanımı
		Controller.getInstance().setLocale(config.locale);
		
		// The "locale" preference is overwritten on each start: "TR" when the resolved country is
		// tr in any case, otherwise "EN".
		if (country.equalsIgnoreCase("tr"))
			mPrefsEditor.putString("locale", country.toUpperCase());
		else
			mPrefsEditor.putString("locale", "EN");
		
		// Currency is reset to "TL" on every start, and commit writes all three values
		// synchronously before location and URL setup run.
		mPrefsEditor.putString("currency", "TL");
		mPrefsEditor.commit();

		// Enable location listeners to save position info
		determineLocation();
		
		SetCommonURL scu = new SetCommonURL(SplashActivity.this);
		scu.setCommonUrl();
		
	}

	private void determineLocation() {

		// Coordinates are stored as strings on the Controller, and updates are stopped, only when
		// canGetLocation is true.
		GPSLocation gps = new GPSLocation(SplashActivity.this);
		gps.startUpdatingLocation();

		// check if GPS enabled
		if (gps.canGetLocation()) {

			Controller.getInstance()
					.setLatitude(Double.toString(gps.getLatitude()));
			Controller.getInstance().setLongitude(
					Double.toString(gps.getLongitude()));
			gps.stopUsingGPS();

		}
	}

	

	private void showDialogforNetwork() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Warning));
		builder.setMessage(R.string.noInternetConnection);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						launchWifiOptions();
					}
				});
		builder.setNegativeButton(getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Declining ends the whole process, so the app does not go on without a
						// network.
						Process.killProcess(Process.myPid());
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void launchWifiOptions() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Request code 0 is not checked on return; onActivityResult repeats the network check for
		// any result.
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the Wi-Fi settings: check the connection again
		if (!NetworkUtil.getConnectivityStatus(getApplicationContext())) {
			showDialogforNetwork();
		} else {
			getAppHash();
		}
	}

}
