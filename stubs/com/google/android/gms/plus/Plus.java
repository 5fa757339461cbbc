/*
 * Stand-in for the Google+ API handle that the games client adds.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Api<Void> API = new Api<Void>();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope();
}
