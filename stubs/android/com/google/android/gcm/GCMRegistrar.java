// Stand-in for com.google.android.gcm.GCMRegistrar (the GCM client library, served by no registry
// here), written from the app's callers. Called members only. There is no push service to reach:
// register assigns a registration id itself and keeps it, with the "registered on server" flag, in
// the app's "com.google.android.gcm" preferences. As the library does, register and unregister hand
// the id to the app's <package>.GCMIntentService off the main thread; Robolectric runs no started
// service, so the stand-in makes that service itself and calls its callback on a new thread.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// Every device the stand-in runs on can register.
	}

	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		String permissionName = packageName + ".permission.C2D_MESSAGE";
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get permissions for " + packageName);
		}
		if (info.permissions != null) {
			for (PermissionInfo permission : info.permissions) {
				if (permissionName.equals(permission.name))
					return;
			}
		}
		if (info.requestedPermissions != null) {
			for (String permission : info.requestedPermissions) {
				if (permissionName.equals(permission))
					return;
			}
		}
		throw new IllegalStateException("Application does not define permission " + permissionName);
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		deliver(context, regId, true);
	}

	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
		deliver(context, regId, false);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static void deliver(Context context, String regId, boolean registered) {
		Context app = context.getApplicationContext();
		new Thread(() -> {
			GCMBaseIntentService service;
			try {
				service = (GCMBaseIntentService) Class.forName(app.getPackageName() + ".GCMIntentService")
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			if (registered)
				service.onRegistered(app, regId);
			else
				service.onUnregistered(app, regId);
		}).start();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
