package com.telrelor.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches in its preferences; PromotionFragment picks its promo by this count.
 */
public class AppRater {
    public static void app_launched(Context context, boolean countLaunch) {
        // Returning early leaves the stored count unchanged.
        if (!countLaunch)
            return;
        SharedPreferences prefs = context.getSharedPreferences(App.PACKAGE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously. A missing count starts at 0, so the first counted launch
        // stores 1.
        prefs.edit().putLong("launch_count", prefs.getLong("launch_count", 0) + 1).commit();
    }
}
