/*
 * On a click, builds an intent for PCActivity, requests an interstitial ad with the stored
 * publisher key, calls show on it, and then starts PCActivity from the held FTP_Start_Stop
 * activity.
 */
package com.drarira.wifitransfer.gui;

import android.content.Intent;
import android.view.View;

import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.InterstitialAd;

class PCAdClickListener implements View.OnClickListener
{
	final FTP_Start_Stop activity;
	final String pubKey;
	
	PCAdClickListener(FTP_Start_Stop ftp_Start_Stop, String pubKey)
	{
		activity = ftp_Start_Stop;
		this.pubKey = pubKey;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, PCActivity.class);
		InterstitialAd ad = new InterstitialAd(activity);
		ad.loadAd(AdRequest.newBuilder().pubKey(pubKey).build());
		ad.show();
		activity.startActivity(intent);
	}	
}
