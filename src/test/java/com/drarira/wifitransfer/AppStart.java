/*
 * Runs the app under Robolectric for a set time. A local ad-server stub is started and written to
 * the slot_url preference, so the ad code talks to it. The launcher's activity is then built, its
 * start/stop button pressed and the status printed. The main looper is drained every 100 ms until
 * time is up, and then the button is pressed again.
 */
package com.drarira.wifitransfer;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.drarira.wifitransfer.gui.FTP_Start_Stop;
import com.ucweb.union.base.module.SdkStarter;

import adserver.AdServerStub;

/**
 * The app's start command (see the README): opens the main screen through the launcher intent,
 * starts the FTP server and keeps it up for -Dstart.seconds seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		AdServerStub adServer = new AdServerStub().start();
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the setting is in place before any activity reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("slot_url", adServer.url()).commit();
		try
		{
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity main = Robolectric.buildActivity(FTP_Start_Stop.class, launch).setup().get();
			main.findViewById(R.id.startStopButton).performClick();
			System.out.println(((TextView) main.findViewById(R.id.status)).getText());
			// start.seconds defaults to 30; multiplying by 1000L keeps the product in long, so
			// large values don't overflow int.
			long end = System.currentTimeMillis() + Integer.getInteger("start.seconds", 30) * 1000L;
			while (System.currentTimeMillis() < end)
			{
				// Draining the looper runs the posted tasks, such as the HTTP replies the ad code
				// moves to the main thread.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			main.findViewById(R.id.startStopButton).performClick();
			System.out.println(((TextView) main.findViewById(R.id.status)).getText());
		}
		finally
		{
			// Clearing the shared starter and stopping the stub happen even when a step throws.
			SdkStarter.instance = null;
			adServer.stop();
		}
	}
}
