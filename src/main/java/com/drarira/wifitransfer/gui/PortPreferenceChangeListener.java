/*
 * Checks a new port from the server preferences and accepts it only if it differs from the shown
 * summary and parses to 1–65535. An accepted value becomes the summary and notifies
 * ServerPreferenceActivity.
 */
package com.drarira.wifitransfer.gui;

import android.preference.Preference;
import android.widget.Toast;

import com.drarira.wifitransfer.R;

class PortPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
	final ServerPreferenceActivity activity;
	
	PortPreferenceChangeListener(ServerPreferenceActivity serverPreferenceActivity)
	{
		activity = serverPreferenceActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		boolean accepted = false;
		String newValueString = (String) newValue;
		if (!preference.getSummary().equals(newValueString))
		{
			int newPort = 0;
			try
			{
				newPort = Integer.parseInt(newValueString);
			}
			catch (Exception e)
			{
			}
			// A failed parse leaves newPort at 0, so input such as "abc" is rejected here with a
			// toast.
			if (newPort <= 0 || newPort > 65535)
			{
				Toast.makeText(activity, R.string.port_validation_error, Toast.LENGTH_LONG).show();
			}
			else
			{
				preference.setSummary(newValueString);
				activity.onServerSettingChanged();
				accepted = true;
			}
		}
		return accepted;
	}
	
}
