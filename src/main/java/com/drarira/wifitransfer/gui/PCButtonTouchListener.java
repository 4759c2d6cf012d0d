/*
 * Handles touches on the activity's pcButton: press and release both set the same background, and
 * release also starts PCActivity, then shows the activity's shared ad.
 */
package com.drarira.wifitransfer.gui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drarira.wifitransfer.R;

class PCButtonTouchListener implements View.OnTouchListener
{
	final FTP_Start_Stop activity;
	
	PCButtonTouchListener(FTP_Start_Stop ftp_Start_Stop)
	{
		activity = ftp_Start_Stop;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.pcButton.setBackgroundResource(R.drawable.buttons);
			break;
		case MotionEvent.ACTION_UP:
			activity.pcButton.setBackgroundResource(R.drawable.buttons);
			Intent intent = new Intent(activity, PCActivity.class);
			activity.startActivity(intent);
			activity.ad.show();
			break;
		}
		// Returning true consumes every touch event, so a click listener on this view never runs.
		return true;
	}

}
