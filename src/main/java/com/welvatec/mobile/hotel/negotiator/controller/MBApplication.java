/*
 * Sets up the application process before any activity runs. It stores the application context for
 * global use, starts ACRA with CrashLogSender as its report sender, and applies the language and
 * locale saved in default shared preferences.
 */
package com.welvatec.mobile.hotel.negotiator.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")

public class MBApplication extends Application {

	private Locale newLocale = null;

	/**
	 * Used for getting context throughout the application
	 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ACRA.init(this);
		CrashLogSender crashLogSender = new CrashLogSender();
		ACRA.getErrorReporter().setReportSender(crashLogSender);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		Configuration config = getBaseContext().getResources().getConfiguration();
		String lang = settings.getString("language", "");
		String localeValue = settings.getString("locale", "");
		// A saved locale longer than three characters supplies the country from index 3 onward,
		// paired with the separate language preference; for example "en_US" gives country "US".
		// Otherwise the current configuration locale is kept.
		if (localeValue != null && localeValue.length() > 3) {
			String country = localeValue.substring(3);
			newLocale = new Locale(lang, country);
		} else {
			newLocale = config.locale;
		}
		Controller.getInstance().setLocale(newLocale);
		// In the fallback branch newLocale is the same object as config.locale, so this reference
		// check skips the update. A locale built from preferences is always a new object, so it is
		// set as the default and applied to the resources.
		if (newLocale != null && config.locale != newLocale) {
			Locale.setDefault(newLocale);
			config.locale = newLocale;
			Resources res = getApplicationContext().getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			res.updateConfiguration(config, dm);
		}
	}
}
