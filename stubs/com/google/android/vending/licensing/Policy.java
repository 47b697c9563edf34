/*
 * Stand-in for the Policy of Google Play's licensing library (see LicenseChecker).
 */
package com.google.android.vending.licensing;

public interface Policy {
	int NOT_LICENSED = 0x0231;
}
