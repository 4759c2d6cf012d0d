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
		com.ucweb.union.ads.l ad = new com.ucweb.union.ads.l(activity);
		// If the builder rejects pubKey, it throws here and MacActivity never starts.
		ad.a(com.ucweb.union.ads.d.a().a(pubKey).a());
		ad.b();
		activity.startActivity(intent);
	}	
}
