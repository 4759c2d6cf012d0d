/*
 * Starts the FTP server through the FTP_Start_Stop activity's start/stop button and checks it over
 * loopback with the Apache Commons Net FTPClient. setUp starts an AdServerStub, then writes its
 * URL as "slot_url" and a free port as "port" into the default shared preferences. The activity is
 * built only after that, so the server it starts listens on that port, and setUp then clicks the
 * button once. The tests then log in, move a file, and either stop the server or move it to
 * another port. tearDown stops the server through the static FTP_Start_Stop.stop(), clears
 * SdkStarter.instance and shuts the ad server down, so no static state or open port carries into
 * the next test.
 */
package com.drarira.wifitransfer.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.drarira.wifitransfer.R;
import com.ucweb.union.base.module.SdkStarter;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class FtpServerTest
{
	private AdServerStub adServer;
	private SharedPreferences prefs;
	private FTP_Start_Stop main;
	private int port;
	
	@Before
	public void setUp() throws Exception
	{
		adServer = new AdServerStub().start();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The port is picked before the preferences are written, so the server binds this exact
		// number and the status text and assertClosed can be checked against it.
		port = freePort();
		// commit() stores both values before the activity is created below, so they are in place
		// when the activity reads them.
		prefs.edit().putString("slot_url", adServer.url()).putString("port", String.valueOf(port)).commit();
		main = Robolectric.buildActivity(FTP_Start_Stop.class).setup().get();
		// The button toggles: this click starts the server, and the first test clicks it again to
		// stop it.
		main.findViewById(R.id.startStopButton).performClick();
	}
	
	@After
	public void tearDown()
	{
		FTP_Start_Stop.stop();
		SdkStarter.instance = null;
		adServer.stop();
	}
	
	/**
	 * Binding port 0 lets the OS pick an unused port; try-with-resources closes the socket before
	 * returning, so the number is free again for the FTP server to bind.
	 */
	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
	
	/**
	 * Logs in as user "ftp". A rejected login disconnects and returns null, which is how the
	 * wrong-password check in the tests detects refusal. Passive mode makes the client open the
	 * data connections itself, and binary type sends bytes unchanged, so the retrieved file can be
	 * compared byte for byte.
	 */
	private static FTPClient login(int port, String password) throws IOException
	{
		FTPClient client = new FTPClient();
		client.connect("127.0.0.1", port);
		if (!client.login("ftp", password))
		{
			client.disconnect();
			return null;
		}
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		return client;
	}
	
	/**
	 * Passes only if connecting throws IOException. fail() throws AssertionError, which the catch
	 * below does not take, so a port that still accepts connections fails the test.
	 */
	private static void assertClosed(int port)
	{
		try (Socket socket = new Socket("127.0.0.1", port))
		{
			fail("port " + port + " still open");
		}
		catch (IOException expected)
		{
		}
	}
	
	@Test
	public void startServesFilesAndStopClosesPort() throws Exception
	{
		String status = ((TextView) main.findViewById(R.id.status)).getText().toString();
		assertTrue(status, status.contains("ftp://") && status.endsWith(":" + port));
		assertEquals(null, login(port, "wrong"));
		
		FTPClient client = login(port, "ftp");
		byte[] data = "hello over ftp".getBytes("UTF-8");
		// Round trip: upload, find the name in the listing, download, and compare with the bytes
		// sent.
		assertTrue(client.storeFile("hello.txt", new ByteArrayInputStream(data)));
		assertTrue(Arrays.asList(client.listNames()).contains("hello.txt"));
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		assertTrue(client.retrieveFile("hello.txt", read));
		assertArrayEquals(data, read.toByteArray());
		client.logout();
		client.disconnect();
		
		// The second click on the same button stops the server, which should then report stopped
		// and release the port.
		main.findViewById(R.id.startStopButton).performClick();
		assertFalse(FTP_Start_Stop.isRunning());
		assertEquals(main.getString(R.string.server_stopped), ((TextView) main.findViewById(R.id.status)).getText().toString());
		assertClosed(port);
	}
	
	@Test
	public void portChangeMovesRunningServer() throws Exception
	{
		// The port preference is changed through the settings screen's own listener, not by
		// writing shared preferences directly, so the test exercises the code that restarts a
		// running server.
		ServerPreferenceActivity settings = Robolectric.buildActivity(ServerPreferenceActivity.class).setup().get();
		EditTextPreference preference = (EditTextPreference) settings.findPreference("port");
		String newPort = String.valueOf(freePort());
		// As the preference does: the listener first, then the value is stored.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, newPort));
		preference.setText(newPort);
		// Runs the work queued on the main looper before checking that the old port is closed and
		// the new port is open.
		shadowOf(Looper.getMainLooper()).idle();
		
		assertClosed(port);
		// The new port must take a login and answer NOOP.
		FTPClient client = login(Integer.parseInt(newPort), "ftp");
		assertTrue(client.sendNoOp());
		client.disconnect();
	}
}
