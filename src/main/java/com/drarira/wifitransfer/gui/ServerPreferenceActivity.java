/*
 * Edits the FTP port, user name and password from R.xml.preferences. Each summary shows the stored
 * value, and summaryFor masks the password. Each field gets a change listener that holds this
 * activity and calls back into it. onServerSettingChanged restarts a running server so that
 * FTP_Start_Stop.start reads the new values.
 */
package com.drarira.wifitransfer.gui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import com.drarira.wifitransfer.R;

/**
 * The server settings: port, user name and password.
 */
public class ServerPreferenceActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		EditTextPreference port = (EditTextPreference) findPreference("port");
		EditTextPreference username = (EditTextPreference) findPreference("username");
		EditTextPreference password = (EditTextPreference) findPreference("password");
		// The listeners compare a new value with the summary, so it starts as the stored value.
		port.setSummary(port.getText());
		username.setSummary(username.getText());
		password.setSummary(summaryFor(password.getText()));
		port.setOnPreferenceChangeListener(new PortPreferenceChangeListener(this));
		username.setOnPreferenceChangeListener(new UsernamePreferenceChangeListener(this));
		password.setOnPreferenceChangeListener(new SummaryPreferenceChangeListener(this));
	}
	
	/**
	 * Hides the password: one '*' per character.
	 */
	static String summaryFor(String value)
	{
		// (?s) lets the dot match line breaks too, so every character is replaced. For example,
		// "ab\nc" gives "****".
		return value.replaceAll("(?s).", "*");
	}
	
	/**
	 * Called before the new value is stored, so the restart of a running server is posted to run
	 * after it.
	 */
	void onServerSettingChanged()
	{
		// The posted task runs on the main thread after the current listener returns and the
		// preference is stored. Only a server that is already running is restarted. A stopped one
		// stays stopped.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (FTP_Start_Stop.isRunning())
				{
					FTP_Start_Stop.stop();
					// The application context serves the Wi-Fi lookup, the preference lookup and
					// any failure toast inside start.
					FTP_Start_Stop.start(getApplicationContext());
				}
			}
		});
	}
}
