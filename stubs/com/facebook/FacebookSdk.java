/*
 * Stand-in for the Facebook SDK's entry point (the sign-in service is not rebuilt). The stand-in
 * sign-in needs nothing set up.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
