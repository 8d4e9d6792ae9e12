/*
 * Stand-in for the ad SDK's rewarded-video loader (the ad service can't be had here). load answers
 * on the main looper after it returns, as a network request would: an error when the SDK was never
 * initialised or the placement id is empty, else a loaded ad.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {

    public static final int ERROR_NOT_INITIALIZED = 1001;
    public static final int ERROR_NO_PLACEMENT = 1002;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final Context context;
    private final String placementId;

    public MMAdRewardVideo(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error;
        if (!MiMoNewSdk.isInitialized()) {
            error = new MMAdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        } else if (TextUtils.isEmpty(placementId)) {
            error = new MMAdError(ERROR_NO_PLACEMENT, "empty placement id");
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(placementId));
                }
            }
        });
    }
}
