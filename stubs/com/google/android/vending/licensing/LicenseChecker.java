/*
 * Stand-in for the LicenseChecker of Google Play's licensing library: the Play licensing service
 * can't be had here, so every check is refused. Only the members the app calls are here.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}
	
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}
}
