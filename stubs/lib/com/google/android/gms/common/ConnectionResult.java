/*
 * Stand-in for Google Play services (com.google.android.gms.common), which only Google's repository serves.
 * The result of a failed connection: the stand-in client never fails, so nothing is in it.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
