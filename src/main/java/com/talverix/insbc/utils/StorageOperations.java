/*
 * Wraps BasicStorageOperations with fixed shared-preference file names and key prefixes.
 * Per-widget data lives in "appwidgetPrefs" under keys built by appending the widget id to a
 * prefix; for example, widget 7 uses "bcRemoteIdKey7" and "bcImagePathKey7". First-login state
 * lives in "appPrefs", keyed by the user's email. Writing, reading and removing with the same
 * widget id must use the same prefix so that the entries line up.
 */
package com.talverix.insbc.utils;

import android.content.Context;

import com.talverix.insbc.domain.User;

public class StorageOperations {

    private StorageOperations() {

    }

    public static final String BC_REMOTE_ID_KEY = "bcRemoteIdKey";
    public static final String BC_IMAGE_PATH_KEY = "bcImagePathKey";
    public static final String APPWIDGET_PREFS = "appwidgetPrefs";
    public static final String GLOBAL_PREFS = "appPrefs";


    // bcRemoteId is stored separately for every app widget, keyed by appWidgetId
    public static String readBcRemoteIdAppWidget(Context context, int appWidgetId) {
        return BasicStorageOperations.readFromSharedPreferences(context, APPWIDGET_PREFS, BC_REMOTE_ID_KEY+appWidgetId);
    }

    public static void writeBcRemoteIdAppWidget(Context context, String id, int appWidgetId){
        BasicStorageOperations.writeToSharedPreferences(context, APPWIDGET_PREFS, BC_REMOTE_ID_KEY+appWidgetId, id);
    }

    public static void removeBcRemoteIdAppWidget(Context context, int appWidgetId){
        BasicStorageOperations.removeFromSharedPreferences(context, APPWIDGET_PREFS, BC_REMOTE_ID_KEY+appWidgetId);
    }

    // image path is stored separately for every app widget, keyed by appWidgetId
    public static String readBcImagePathAppWidget(Context context, int appWidgetId) {
        return BasicStorageOperations.readFromSharedPreferences(context, APPWIDGET_PREFS, BC_IMAGE_PATH_KEY+appWidgetId);
    }

    public static void writeBcImagePathAppWidget(Context context, String imagePath, int appWidgetId){
        BasicStorageOperations.writeToSharedPreferences(context, APPWIDGET_PREFS, BC_IMAGE_PATH_KEY+appWidgetId, imagePath);
    }

    public static void removeBcImagePathAppWidget(Context context, int appWidgetId) {
        BasicStorageOperations.removeFromSharedPreferences(context, APPWIDGET_PREFS, BC_IMAGE_PATH_KEY + appWidgetId);
    }

    public static boolean isSavedBcImagePathAppWidget(Context context, int appWidgetId){
        return BasicStorageOperations.isSavedInSharedPreferences(context, APPWIDGET_PREFS, BC_IMAGE_PATH_KEY + appWidgetId);
    }


    /**
     * A user counts as logging in for the first time until an entry exists under their email. Only
     * the presence of the entry is checked, not its value. Two users with the same email share
     * this flag.
     */
    public static boolean isUserFirstLogin(Context context, User user){
        return !BasicStorageOperations.isSavedInSharedPreferences(context, GLOBAL_PREFS, user.getEmail());
    }

    /**
     * Stores the string "true" under the user's email, after which isUserFirstLogin returns false
     * for that user.
     */
    public static void saveUserFirstRunInfo(Context context, User user){
        BasicStorageOperations.writeToSharedPreferences(context, GLOBAL_PREFS, user.getEmail(), String.valueOf(true));
    }
}
