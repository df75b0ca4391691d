/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.common;

/** The outcome of a failed connection to Google Play services. */
public class ConnectionResult {
}
