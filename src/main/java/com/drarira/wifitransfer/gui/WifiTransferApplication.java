/*
 * Runs once per process before any activity: it first writes the preference defaults, then starts
 * the ad SDK.
 */
package com.drarira.wifitransfer.gui;

import android.app.Application;
import android.preference.PreferenceManager;

import com.drarira.wifitransfer.R;
import com.ucweb.union.ads.AdSdkInitializer;

/**
 * Starts the ad SDK once per process and stores the settings' defaults.
 */
public class WifiTransferApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// With false, defaults are applied only on the first run, so values the user changed are
		// kept.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		AdSdkInitializer.start(this);
	}
}
