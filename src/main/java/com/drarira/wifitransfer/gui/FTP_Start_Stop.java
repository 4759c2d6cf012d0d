/*
 * Runs an embedded FTP server that shares external storage over Wi-Fi, and links the main screen's
 * buttons to the help, ad and settings screens. The server and its URL are static fields. This
 * lets ServerPreferenceActivity call isRunning, stop and start without an instance, and lets
 * refreshView read the same state to set the status text and button label. start builds one user
 * from the stored preferences, binds a listener to the current Wi-Fi address and the stored port,
 * and publishes the server and URL only after the server has started. An interstitial ad is loaded
 * at creation and loaded again each time one is closed.
 */
package com.drarira.wifitransfer.gui;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarira.wifitransfer.R;
import com.ucweb.union.ads.Ad;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdLifecycleListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.InterstitialAd;

/**
 * The main screen: starts and stops the FTP server and leads to the other screens.
 */
public class FTP_Start_Stop extends Activity
{
	/**
	 * Passed to every ad request and to both ad click listeners. AdRequestBuilder.pubKey throws if
	 * it is empty.
	 */
	static final String PUB_KEY = "wifitransfer";
	
	// The server lives with the process, not with this screen.
	static FtpServer server;
	/**
	 * Set together with server only on a successful start. stop does not clear it, but refreshView
	 * shows it only while isRunning is true.
	 */
	static String serverUrl;
	
	Button pcButton;
	Button settingsButton;
	InterstitialAd ad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		pcButton = (Button) findViewById(R.id.pcButton);
		settingsButton = (Button) findViewById(R.id.settingsButton);
		pcButton.setOnTouchListener(new PCButtonTouchListener(this));
		settingsButton.setOnTouchListener(new ServerButtonTouchListener(this));
		findViewById(R.id.pcMoreButton).setOnClickListener(new PCAdClickListener(this, PUB_KEY));
		findViewById(R.id.macButton).setOnClickListener(new MacAdClickListener(this, PUB_KEY));
		findViewById(R.id.toggleButton).setOnClickListener(new ToggleButtonsClickListener(this));
		findViewById(R.id.startStopButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isRunning())
				{
					stop();
				}
				else
				{
					start(FTP_Start_Stop.this);
				}
				// Runs after either branch and reads isRunning again, so a failed start leaves the
				// label on start and shows the stopped status.
				refreshView();
			}
		});
		
		ad = new InterstitialAd(this);
		// With a listener set, a loaded ad is kept until show().
		ad.setAdListener(new AdLifecycleListener()
		{
			@Override
			public void onAdLoaded(Ad loaded)
			{
			}

			@Override
			public void onAdError(Ad failed, AdError error)
			{
			}

			@Override
			public void onAdShown(Ad shown)
			{
			}

			@Override
			public void onAdClicked(Ad clicked)
			{
			}

			@Override
			public void onAdClosed(Ad closed)
			{
				// Loading again on close keeps a fresh ad ready. The other callbacks of this
				// listener do nothing.
				ad.loadAd(AdRequest.newBuilder().pubKey(PUB_KEY).build());
			}
		});
		ad.loadAd(AdRequest.newBuilder().pubKey(PUB_KEY).build());
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Read again on every resume, because the settings screen may have restarted the server
		// while this screen was hidden.
		refreshView();
	}
	
	void refreshView()
	{
		TextView status = (TextView) findViewById(R.id.status);
		Button startStop = (Button) findViewById(R.id.startStopButton);
		if (isRunning())
		{
			status.setText(getString(R.string.server_running, serverUrl));
			startStop.setText(R.string.stop);
		}
		else
		{
			status.setText(R.string.server_stopped);
			startStop.setText(R.string.start);
		}
	}
	
	/**
	 * Starts the server on the Wi-Fi address and the stored port with the stored user; a failure is
	 * shown as a toast.
	 */
	static void start(Context context)
	{
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		// With no Wi-Fi address the server is reachable from this device only.
		String address = "127.0.0.1";
		if (ip != 0)
		{
			// The int keeps the first octet in its low byte, so shifting right by 8 at a time
			// gives the octets in order. For example, 0x0100A8C0 gives 192.168.0.1.
			address = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		File home = Environment.getExternalStorageDirectory();
		// The result of mkdirs is ignored, so a home directory that already exists is not an
		// error.
		home.mkdirs();
		BaseUser user = new BaseUser();
		// ServerPreferenceActivity edits these same keys. A changed value takes effect only on the
		// next start, which is why that screen restarts a running server.
		user.setName(prefs.getString("username", null));
		user.setPassword(prefs.getString("password", null));
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission gives the user write access under the home directory, not only read
		// access.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		try
		{
			// No file: the user is kept in memory only.
			UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
			userManager.save(user);
			// A missing or non-numeric port throws NumberFormatException. It is caught below and
			// shown as a toast, and server keeps its previous value.
			int port = Integer.parseInt(prefs.getString("port", null));
			ListenerFactory listenerFactory = new ListenerFactory();
			listenerFactory.setServerAddress(address);
			listenerFactory.setPort(port);
			FtpServerFactory serverFactory = new FtpServerFactory();
			serverFactory.addListener("default", listenerFactory.createListener());
			serverFactory.setUserManager(userManager);
			FtpServer newServer = serverFactory.createServer();
			newServer.start();
			// Assigned only after start() returns, so isRunning never sees a server whose start
			// failed.
			server = newServer;
			serverUrl = "ftp://" + address + ":" + port;
		}
		// A taken port fails with a runtime exception, a bad user with FtpException.
		catch (Exception e)
		{
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	static void stop()
	{
		// The null check makes a second stop do nothing. Clearing the field lets isRunning return
		// false and lets start build a fresh server.
		if (server != null)
		{
			server.stop();
			server = null;
		}
	}
	
	static boolean isRunning()
	{
		// A server that reports itself stopped counts as not running, even while the field still
		// holds it.
		return server != null && !server.isStopped();
	}
}
