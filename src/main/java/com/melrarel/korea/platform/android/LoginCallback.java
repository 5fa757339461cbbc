/*
 * Handler callback that starts a login. Without a stored username and refresh token it shows the
 * login dialog wired to the SDK's auth listener; otherwise it runs a quick login through the
 * account client and routes the results through AuthListenerAdapter.
 */
package com.melrarel.korea.platform.android;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.dialog.LoginDialog;
import com.melrarel.korea.platform.android.net.AccountClient;
import com.melrarel.korea.platform.android.net.AuthType;

final class LoginCallback implements Handler.Callback {

    final MelrarelSDK sdk;

    LoginCallback(MelrarelSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (TextUtils.isEmpty(SharedPrefs.get(sdk.activity, "hw_username"))
                || TextUtils.isEmpty(SharedPrefs.get(sdk.activity, "hw_refresh_token"))) {
            if (sdk.loginDialog != null) {
                sdk.loginDialog = null;
            }

            sdk.loginDialog = LoginDialog.getInstance(sdk.activity, sdk.authListener);
            sdk.loginDialog.show();
        } else {
            // On certain failures the adapter blanks the stored credentials, so after such a
            // failure the next message opens the dialog instead.
            AccountClient.getInstance().init(sdk.activity, AuthType.quick.toString(), true, new AuthListenerAdapter(this));
            AccountClient.getInstance().loginQuick();
        }
        return true;
    }

}
