/*
 * Stand-in for the StrictPolicy of Google Play's licensing library (see LicenseChecker).
 */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
