/*
 * Stand-in for the callback of Google Play's licensing library (see LicenseChecker).
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void dontAllow(int reason);
}
