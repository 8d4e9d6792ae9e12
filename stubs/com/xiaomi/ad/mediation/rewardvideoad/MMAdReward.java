/*
 * Stand-in for the ad SDK's reward (the ad service can't be had here): handed over when a rewarded
 * video has been watched to the end.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
