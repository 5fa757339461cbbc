/*
 * Stand-in for the Facebook SDK's callback manager: holds the callback that LoginManager answers.
 * The stand-in sign-in answers without a screen, so no activity result is meant for it.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public final class CallbackManager {
    public FacebookCallback<LoginResult> callback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
