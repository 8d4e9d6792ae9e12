/*
 * Stand-in for a loaded rewarded video (the ad service can't be had here). showAd plays it in a
 * dialog that stands for the video: it reports shown, then after the video's length complete,
 * reward and closed; its 跳过 button skips and closes, its 了解详情 button is a click. An activity
 * that is finishing or destroyed can't show it, which is reported as an error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.Locale;
import java.util.Random;

public class MMRewardVideoAd {

    public static final int ERROR_CANNOT_SHOW = 2001;
    public static final long VIDEO_LENGTH_MS = 15000;

    public interface RewardVideoAdInteractionListener {
        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }

    public static class TrackAd {
        public String ecpm;
    }

    private final String placementId;
    private final String ecpm;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String placementId) {
        this.placementId = placementId;
        // the price the winning bid paid for this ad
        this.ecpm = String.format(Locale.US, "%.2f", 1 + new Random().nextDouble() * 49);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public TrackAd generateTrackAd() {
        TrackAd trackAd = new TrackAd();
        trackAd.ecpm = ecpm;
        return trackAd;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd ad = this;
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onAdError(ad, new MMAdError(ERROR_CANNOT_SHOW, "activity can't show the ad"));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("广告 " + placementId)
                .setMessage("视频播放中")
                .setCancelable(false)
                .setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdVideoSkipped(ad);
                    }
                })
                .setNeutralButton("了解详情", null)
                .create();
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoComplete(ad);
                listener.onAdReward(ad, new MMAdReward());
                dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(complete);
                listener.onAdClosed(ad);
            }
        });
        dialog.show();
        // a click opens the ad's page and leaves the video playing
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        });
        listener.onAdShown(ad);
        handler.postDelayed(complete, VIDEO_LENGTH_MS);
    }
}
