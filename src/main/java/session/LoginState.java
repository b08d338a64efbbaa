package session;

import android.text.TextUtils;

import app.util2.PrefsProxy;

/**
 * Whether a user is signed in on this device.
 */
public class LoginState {

    /** True when a token is stored under the pref "token". */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(PrefsProxy.getStore().getString("token", ""));
    }
}
