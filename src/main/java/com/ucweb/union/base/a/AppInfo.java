/*
 * Reads the host app's version code through AdHelper.appContext, which must already be set.
 */
package com.ucweb.union.base.a;

import android.content.pm.PackageManager;

import com.ucweb.union.ads.AdHelper;

/**
 * The host app's package info.
 */
public final class AppInfo {

    /**
     * The app's version code, 0 when it can't be read.
     */
    public static int versionCode() {
        try {
            // Flag 0 asks for no extra package data; versionCode is filled in anyway.
            return AdHelper.appContext.getPackageManager()
                    .getPackageInfo(AdHelper.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
