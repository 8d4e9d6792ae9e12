/*
 * Sends an ad event, with its eCPM, ad type, placement id and ad network as attributes, to the
 * analytics SDK that JsbBridge.initUmSdk set up.
 */
package com.lorreria.nifubufu.sdk;

import com.umeng.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {

    public static void trackEvent(String event, double ecpm, String adType, String placementId, String adNetwork) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("ecpm", ecpm);
        attributes.put("ad_type", adType);
        attributes.put("placement_id", placementId);
        attributes.put("ad_network", adNetwork);
        Analytics.onEvent(event, attributes);
    }
}
