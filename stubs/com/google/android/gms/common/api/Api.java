/*
 * Stand-in for a Google Play services API handle (what GoogleApiClient.Builder.addApi takes).
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
