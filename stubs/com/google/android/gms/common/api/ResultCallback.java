/*
 * Stand-in for the callback of a Google Play services call.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
