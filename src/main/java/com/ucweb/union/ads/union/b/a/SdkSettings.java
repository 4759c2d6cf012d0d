/*
 * Reads string settings from the default shared preferences of AdHelper.appContext, which must
 * already be set, for example by SdkStarter.withContext.
 */
package com.ucweb.union.ads.union.b.a;

import android.preference.PreferenceManager;

import com.ucweb.union.ads.AdHelper;

/**
 * The SDK's settings, kept in the app's default shared preferences.
 */
public class SdkSettings {

    public String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AdHelper.appContext).getString(key, defaultValue);
    }

    /**
     * The ad server; config and stats requests go to their own paths on it.
     */
    public String slotUrl() {
        // A slot_url preference overrides the built-in server, as the tests do.
        return getString("slot_url", "http://slot.union.ucweb.com");
    }
}
