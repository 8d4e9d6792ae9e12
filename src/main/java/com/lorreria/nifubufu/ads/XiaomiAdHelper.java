/*
 * Wraps the Xiaomi mediation SDK for one ad type: a rewarded video that is loaded and then shown
 * as soon as it arrives. initSdk must run before loadRewardVideo, and a static flag limits it to
 * one init per process. loadRewardVideo stores the caller's FbfCallback in a static field. It
 * turns each SDK load and playback event into an integer code on that callback, paired with an
 * analytics event keyed by the placement id. Because the callback is static, listeners from any
 * earlier load report to whichever callback was passed most recently.
 */
package com.lorreria.nifubufu.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorreria.nifubufu.AppState;
import com.lorreria.nifubufu.mi.R;
import com.lorreria.nifubufu.sdk.AnalyticsUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.cocos2dx.lib.FbfCallback;

public class XiaomiAdHelper {

    /**
     * Receives every status code from the reward flow: 0 start load, 1 loaded, -1 load failed, 3
     * shown, 4 show error, 5 video complete, 6 reward granted, 7 closed, 8 clicked, 9 skipped.
     * Each loadRewardVideo call replaces it; when it is null, events are still logged but nothing
     * is reported or tracked.
     */
    private static FbfCallback rewardCallback;
    /**
     * Set to true right after init is issued, not when onSuccess arrives, so a later call skips
     * init even if the SDK reported onFailed.
     */
    private static boolean sdkInitialized;

    public static void initSdk(Context context) {
        if (!sdkInitialized) {
            // 初始化需要传入游戏ID与游戏名称
            MiMoNewSdk.init(context.getApplicationContext(), "YOUR_MIMO_APP_ID", context.getString(R.string.app_name), new MIMOAdSdkConfig.Builder()
                    .setDebug(false)
                    .setStaging(false)
                    .build(), new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(int i) {
                }
            });
            sdkInitialized = true;
        }
    }

    /**
     * One call covers both request and playback, because the ad is shown from the loaded callback.
     * The activity hosts the video: it is passed to the config, to the loader and to showAd.
     */
    public static void loadRewardVideo(final Activity activity, final String adPlacementId, FbfCallback callback) {
        rewardCallback = callback;
        // Image and view sizes are both fixed to a 1080x1920 portrait layout.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;  // 值为true表示支持落地页唤起，为false表示不支持
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        adConfig.rewardCount = 5; // 奖励数量
        adConfig.rewardName = ""; // 奖励项目
        adConfig.userId = AppState.userId;

        adConfig.setRewardVideoActivity(activity);


        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity, adPlacementId);
        rewardVideoAd.onCreate();
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {

            // Per-load reward marker: cleared when the ad is shown and set by onAdReward, so
            // onAdClosed sends code 6 only if a reward arrived during this showing.
            private MMAdReward lastReward;

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Log.e("GMAdHelper", "load RewardVideo ad error : " + error.errorCode + ", " + error.errorMessage);
                //请求广告失败
                if (rewardCallback != null) {
                    rewardCallback.callback(-1, "load fail..." + error, null);
                    AnalyticsUtils.trackEvent("ad_request_failed", 0.0, "reword_video", adPlacementId, "xiaomi");
                }
            }

            @Override
            public void onRewardVideoAdLoaded(final MMRewardVideoAd ad) {
                Log.e("GMAdHelper", "load RewardVideo ad success !");
                //请求广告成功
                if (rewardCallback != null) {
                    rewardCallback.callback(1, "load success", null);
                    AnalyticsUtils.trackEvent("ad_full", 0.0, "reword_video", adPlacementId, "xiaomi");
                }
                // Attached before showAd below, so the listener is in place when playback events
                // start.
                ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                    @Override
                    public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                        Log.d("GMAdHelper", "onRewardVerify");
                        lastReward = reward;
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                        Log.d("GMAdHelper", "onRewardedAdShowFail, errCode: " + error.errorCode + ", errMsg: " + error.errorMessage);
                        if (rewardCallback != null) {
                            rewardCallback.callback(4, "rewarded show error..." + error, null);
                        }
                    }

                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        Log.d("GMAdHelper", "onRewardedAdShow");
                        lastReward = null;
                        if (rewardCallback != null) {
                            rewardCallback.callback(3, "rewarded show", null);
                            AnalyticsUtils.trackEvent("ad_show", 0.0, "reword_video", adPlacementId, "xiaomi");
                        }
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {
                        Log.d("GMAdHelper", "onRewardClick");
                        if (rewardCallback != null) {
                            rewardCallback.callback(8, "rewarded click", null);
                            // eCPM comes from the SDK's track data as a string; a null ad, null
                            // track data or empty string leaves 0, while for example "12.5" is
                            // tracked as 12.5.
                            double ecpm = 0;
                            if (ad != null && ad.generateTrackAd() != null) {
                                String ecpm_str = ad.generateTrackAd().ecpm;
                                if (!TextUtils.isEmpty(ecpm_str)) {
                                    ecpm = Double.parseDouble(ecpm_str);
                                }
                            }
                            AnalyticsUtils.trackEvent("ad_click", ecpm, "reword_video", adPlacementId, "xiaomi");
                        }
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        Log.d("GMAdHelper", "onVideoComplete");

                        if (rewardCallback != null) {
                            rewardCallback.callback(5, "rewarded video complete", null);
                        }
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        if (rewardCallback != null) {
                            rewardCallback.callback(9, "rewarded skip", null);
                        }
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        Log.d("GMAdHelper", "onRewardedAdClosed");

                        if (rewardCallback != null) {
                            // a reward granted during this showing is reported before the close
                            if (lastReward != null) {
                                rewardCallback.callback(6, "rewarded verify", null);
                            }
                            // Close is reported with code 7 whether or not a reward was granted,
                            // so the caller tells a rewarded close from a plain one only by a
                            // preceding code 6.
                            rewardCallback.callback(7, "rewarded close", null);
                            double ecpm = 0;
                            if (ad != null && ad.generateTrackAd() != null) {
                                String ecpm_str = ad.generateTrackAd().ecpm;
                                if (!TextUtils.isEmpty(ecpm_str)) {
                                    ecpm = Double.parseDouble(ecpm_str);
                                }
                            }
                            AnalyticsUtils.trackEvent("ad_close", ecpm, "reword_video", adPlacementId, "xiaomi");
                        }

                    }
                });

                // The ad plays as soon as loading succeeds; no separate show call exists.
                ad.showAd(activity);
            }
        });
        // Code 0 and the ad_request event are sent only after load() has returned, so they follow
        // the request rather than precede it.
        if (rewardCallback != null) {
            rewardCallback.callback(0, "start load", null);
            AnalyticsUtils.trackEvent("ad_request", 0.0, "reword_video", adPlacementId, "xiaomi");
        }
    }
}
