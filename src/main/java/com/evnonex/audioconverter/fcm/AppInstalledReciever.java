/*
 * Handles a package-install broadcast by comparing the installed package with the one saved under
 * "appPackageNameFromFCM" in the cross-promo preferences. Only on a match does it log a Firebase
 * Analytics select_content event whose item name is "installed".
 */
package com.evnonex.audioconverter.fcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.CrossPromoKeys;

/**
 * Logs the install of the promoted app that the launch screens saved as "appPackageNameFromFCM".
 */
public class AppInstalledReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// For a package: URI the scheme-specific part is the bare package name, e.g.
		// package:com.other.app gives com.other.app.
		String installedPackage = intent.getData().getSchemeSpecificPart();
		String promotedPackage = context.getSharedPreferences(CrossPromoKeys.prefName, Activity.MODE_PRIVATE)
				.getString("appPackageNameFromFCM", null);
		// installedPackage is the receiver of equals, so a missing saved package (null) is just no
		// match rather than an exception.
		if (installedPackage.equals(promotedPackage)) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, installedPackage);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
			FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}
}
