/*
 * Stand-in for a Google Play services status: 0 is success.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 16;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only 0 succeeds; Play services also accepts negative codes.
        return statusCode == SUCCESS;
    }

    public boolean isCanceled() {
        return statusCode == CANCELED;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
