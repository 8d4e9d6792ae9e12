/*
 * The user's answer to the privacy policy: agreeing starts the integrated SDKs, rejecting closes
 * the screen so the app does not go on.
 */
package com.lorreria.nifubufu.sdk;

import android.app.Activity;

import com.lorreria.nifubufu.ads.XiaomiAdHelper;

public class PrivacyUtils {

    public static void agree(Activity activity) {
        XiaomiAdHelper.initSdk(activity);
    }

    public static void reject(Activity activity) {
        activity.finish();
    }
}
