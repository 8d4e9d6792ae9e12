/*
 * Process-wide state of the signed-in user: filled by JsbBridge.login, cleared by LoginActivity and
 * read by the ad config.
 */
package com.lorreria.nifubufu;

public class AppState {
    public static String userId;
    public static String userToken;
    public static String userName = "";
}
