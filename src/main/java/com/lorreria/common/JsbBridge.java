/*
 * Native side of the calls the game and the login screen make into the platform SDKs: the
 * analytics init and the user's sign-in.
 */
package com.lorreria.common;

import android.app.Activity;
import android.content.Context;

import com.lorreria.nifubufu.AppState;
import com.umeng.analytics.Analytics;
import com.xiaomi.signin.MiSignIn;

import org.cocos2dx.lib.FbfCallback;

public class JsbBridge {

    public static void initUmSdk(Context context) {
        Analytics.init(context.getApplicationContext(), ChannelUtils.getChannel(context));
    }

    /**
     * Signs the user in; on success AppState holds the account and the callback gets 0, otherwise
     * it gets the service's non-zero code and reason.
     */
    public static void login(Activity activity, final FbfCallback callback) {
        MiSignIn.signIn(activity, new MiSignIn.Listener() {
            @Override
            public void onSignedIn(String accountId, String name, String token) {
                AppState.userId = accountId;
                AppState.userName = name;
                AppState.userToken = token;
                callback.callback(0, "login success", null);
            }

            @Override
            public void onFailed(int code, String reason) {
                callback.callback(code, reason, null);
            }
        });
    }
}
