package com.drarira.wifitransfer.gui;

import android.content.Intent;
import android.view.View;

class MacAdClickListener implements View.OnClickListener
{
	final FTP_Start_Stop activity;
	final String pubKey;
	
	MacAdClickListener(FTP_Start_Stop ftp_Start_Stop, String pubKey)
	{
		activity = ftp_Start_Stop;
		this.pubKey = pubKey;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		// A new ad object keyed by pubKey is built on every click.
		intent = new Intent(activity, MacActivity.class);
		com.ucweb.union.ads.InterstitialAd ad = new com.ucweb.union.ads.InterstitialAd(activity);
		// If the builder rejects pubKey, it throws here and MacActivity never starts.
		ad.loadAd(com.ucweb.union.ads.AdRequest.newBuilder().pubKey(pubKey).build());
		ad.show();
		activity.startActivity(intent);
	}	
}
