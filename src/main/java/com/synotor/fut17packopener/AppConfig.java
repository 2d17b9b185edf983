/*
 * Shared settings and app state live in public static fields that other classes read and write
 * directly, with no accessors and no locking. Their values last only as long as the process.
 */
package com.synotor.fut17packopener;

import com.synotor.fut17packopener.customViews.PackView;

/**
 * App-wide settings and state, kept in static fields only. Back works only while backEnabled is
 * true, and the swap hint toast shows until swapHintShown is set.
 */
public class AppConfig {
    /**
     * Both stay zero until something assigns them, as does every int field here that has no
     * initializer.
     */
    public static int screenWidth, screenHeight;
    public static boolean backEnabled = true;
    public static boolean swapHintShown;
    public static boolean showFaces;
    public static int faceMode;
    public static boolean showClubs;
    public static int clubMode;
    public static int syncStatus;
    public static boolean dbLoaded;
    public static int faceUnlockEnabled;
    public static int rewardMode;
    public static int gameVersion;
    /**
     * The saved pack that SavedPackFragment shows.
     */
    public static PackView model;
}
