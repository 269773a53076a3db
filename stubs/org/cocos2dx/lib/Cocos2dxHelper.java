/*
 * Stand-in for the cocos2d-x engine's helper: the engine's user defaults, kept in the
 * SharedPreferences file "Cocos2dxPrefsFile" that the game's native side writes, the device
 * language, and a plain audio stand-in that only logs what it would play.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

public class Cocos2dxHelper {

    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static SharedPreferences prefs() {
        return Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static void playBackgroundMusic(String path, boolean isLoop) {
        Log.d("Cocos2dxMusic", "play " + path + (isLoop ? " looping" : " once"));
    }

    public static void unloadEffect(String path) {
        Log.d("Cocos2dxSound", "unload " + path);
    }
}
