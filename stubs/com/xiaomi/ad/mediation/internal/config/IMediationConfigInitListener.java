/*
 * Stand-in for the ad SDK's init listener (the ad service can't be had here).
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
