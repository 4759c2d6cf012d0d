/*
 * Robolectric tests of the app's screens. Each test runs against a fresh ad-server stub set as
 * slot_url, and afterwards the FTP server, the SDK starter and the stub are shut down. A new
 * screen is opened by building its activity from the intent the previous screen recorded as
 * started. Preference checks call the change listeners directly and read toasts from the shadow.
 */
package com.drarira.wifitransfer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarira.wifitransfer.R;
import com.ucweb.union.base.module.SdkStarter;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest
{
	private AdServerStub adServer;
	private Context context;
	
	@Before
	public void setUp() throws Exception
	{
		adServer = new AdServerStub().start();
		context = RuntimeEnvironment.getApplication();
		// Written before any activity starts, so the ad settings already point at the stub.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("slot_url", adServer.url()).commit();
	}
	
	@After
	public void tearDown()
	{
		// Stops any FTP server a test started and clears the shared starter, so each test begins
		// from null.
		FTP_Start_Stop.stop();
		SdkStarter.instance = null;
		adServer.stop();
	}
	
	private static void touch(View view)
	{
		// A down and then an up event at (0,0), both stamped at time 0, go through the view's
		// touch handling rather than calling its click listener.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
	
	private static Intent nextStarted(FTP_Start_Stop main, Class<?> expected)
	{
		// Takes the oldest unconsumed started intent, so successive calls check screens in order.
		// If none was started, the next line throws NullPointerException.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
	
	@Test
	public void launcherOpensMainScreenStopped()
	{
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The manifest's launcher entry must be the main screen.
		assertEquals(FTP_Start_Stop.class.getName(), launch.getComponent().getClassName());
		FTP_Start_Stop main = Robolectric.buildActivity(FTP_Start_Stop.class, launch).setup().get();
		assertEquals(context.getString(R.string.server_stopped), ((TextView) main.findViewById(R.id.status)).getText().toString());
	}
	
	@Test
	public void pcAndMacViewsOpenPicturePagers()
	{
		FTP_Start_Stop main = Robolectric.buildActivity(FTP_Start_Stop.class).setup().get();
		touch(main.pcButton);
		PCActivity pc = Robolectric.buildActivity(PCActivity.class, nextStarted(main, PCActivity.class)).setup().get();
		// The PC pager holds four pages; moving to the last one must not throw.
		assertEquals(4, pc.pager.getAdapter().getCount());
		pc.pager.setCurrentItem(3);
		
		// The second PC entry point must also start PCActivity; its intent is only checked, not
		// built.
		main.findViewById(R.id.pcMoreButton).performClick();
		nextStarted(main, PCActivity.class);
		
		main.findViewById(R.id.macButton).performClick();
		MacActivity mac = Robolectric.buildActivity(MacActivity.class, nextStarted(main, MacActivity.class)).setup().get();
		assertEquals(4, mac.pager.getAdapter().getCount());
	}
	
	private static boolean change(Preference preference, String value)
	{
		// Calls the listener directly, so any summary change seen afterwards comes from the
		// listener itself.
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}
	
	private static void assertRefused(Preference preference, String value, int message)
	{
		// Counting toasts before and after requires exactly one new toast, and it must carry the
		// given message.
		int shown = ShadowToast.shownToastCount();
		assertFalse(change(preference, value));
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(preference.getContext().getString(message), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void settingsValidatePortAndUsername()
	{
		// Seeded before the activity starts; username is left unset, so its summary shows "ftp".
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("port", "2000").putString("password", "secret").commit();
		FTP_Start_Stop main = Robolectric.buildActivity(FTP_Start_Stop.class).setup().get();
		touch(main.settingsButton);
		ServerPreferenceActivity settings = Robolectric.buildActivity(ServerPreferenceActivity.class, nextStarted(main, ServerPreferenceActivity.class)).setup().get();
		Preference port = settings.findPreference("port");
		Preference username = settings.findPreference("username");
		Preference password = settings.findPreference("password");
		assertEquals("2000", port.getSummary());
		assertEquals("ftp", username.getSummary());
		// The summary masks each character, so the six-character "secret" shows six asterisks.
		assertEquals("******", password.getSummary());
		
		assertTrue(change(port, "2121"));
		assertEquals("2121", port.getSummary());
		// An out-of-range number (70000) and non-numeric input are refused with the same message.
		assertRefused(port, "70000", R.string.port_validation_error);
		assertRefused(port, "abc", R.string.port_validation_error);
		
		assertTrue(change(username, "ftp2"));
		// An empty username is refused.
		assertRefused(username, "", R.string.username_validation_error);
		
		assertTrue(change(password, "abc"));
		// Three characters give three asterisks.
		assertEquals("***", password.getSummary());
	}
	
	@Test
	public void toggleFlipsLanguageButtonsAndShowsLoadedAd() throws Exception
	{
		FTP_Start_Stop main = Robolectric.buildActivity(FTP_Start_Stop.class).setup().get();
		View eng1 = main.findViewById(R.id.eng1);
		View pun1 = main.findViewById(R.id.pun1);
		assertEquals(View.VISIBLE, eng1.getVisibility());
		assertEquals(View.GONE, pun1.getVisibility());
		// Each click flips both; once the screen's interstitial has loaded, a click shows it.
		for (int clicks = 1; ShadowDialog.getLatestDialog() == null && clicks < 100; clicks++)
		{
			main.findViewById(R.id.toggleButton).performClick();
			// clicks counts from 1, so odd counts show the state after the first click: eng1
			// hidden, pun1 shown.
			assertEquals(clicks % 2 == 0 ? View.VISIBLE : View.GONE, eng1.getVisibility());
			assertEquals(clicks % 2 == 0 ? View.GONE : View.VISIBLE, pun1.getVisibility());
			// Draining the looper lets posted ad callbacks run, and the sleep gives the HTTP
			// worker time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// If 99 clicks pass without a dialog, the loop ends and getLatestDialog returns null, so
		// this line throws.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
