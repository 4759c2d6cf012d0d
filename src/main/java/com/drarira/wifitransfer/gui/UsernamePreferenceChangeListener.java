/*
 * Checks a new username from the server preferences and accepts it only if it differs from the
 * shown summary and contains only ASCII letters and digits. An accepted value becomes the summary
 * and notifies ServerPreferenceActivity.
 */
package com.drarira.wifitransfer.gui;

import android.preference.Preference;
import android.widget.Toast;

import com.drarira.wifitransfer.R;

class UsernamePreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
	final ServerPreferenceActivity activity;
	
	UsernamePreferenceChangeListener(ServerPreferenceActivity serverPreferenceActivity)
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
			// The + needs at least one character, so an empty name is rejected with a toast.
			if (!newValueString.matches("[a-zA-Z0-9]+"))
			{
				Toast.makeText(activity, R.string.username_validation_error, Toast.LENGTH_LONG).show();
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
