/*
 * Accepts every change to a preference and replaces its summary with the text that
 * ServerPreferenceActivity.summaryFor builds from the new string value. Nothing is validated or
 * rejected.
 */
package com.drarira.wifitransfer.gui;

import android.preference.Preference;

class SummaryPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
	final ServerPreferenceActivity activity;
	
	SummaryPreferenceChangeListener(ServerPreferenceActivity serverPreferenceActivity)
	{
		activity = serverPreferenceActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		preference.setSummary(ServerPreferenceActivity.summaryFor((String)newValue));
		return true;
	}
	
}
