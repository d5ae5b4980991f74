/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), which only Google's repository serves.
 * A service that a GoogleApiClient is built for (LocationServices.API); connecting the client connects it.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class Api {
    protected abstract void connect(Context application);
}
