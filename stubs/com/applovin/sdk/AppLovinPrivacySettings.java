/*
 * Stand-in for AppLovin's SDK (an ad service, not rebuilt here): the privacy settings, kept in
 * SharedPreferences.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static void keep(Context context, String name, boolean value) {
        context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE).edit().putBoolean(name, value).apply();
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        keep(context, "age_restricted_user", isAgeRestrictedUser);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        keep(context, "has_user_consent", hasUserConsent);
    }
}
