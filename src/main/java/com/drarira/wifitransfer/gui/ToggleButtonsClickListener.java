/*
 * On each click, shows the activity's shared ad, refreshes the activity's view, and then flips the
 * eng1 and pun1 buttons between visible and gone, each on its own.
 */
package com.drarira.wifitransfer.gui;

import android.view.View;
import android.widget.Button;

import com.drarira.wifitransfer.R;

class ToggleButtonsClickListener implements View.OnClickListener
{
	final FTP_Start_Stop activity;
	
	ToggleButtonsClickListener(FTP_Start_Stop ftp_Start_Stop)
	{
		activity = ftp_Start_Stop;
	}

	@Override
	public void onClick(View v)
	{
		activity.ad.show();
		activity.refreshView();
		Button eng1 = (Button) activity.findViewById(R.id.eng1);
		// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, so the two buttons
		// stay in step only if they start in the same state.
		if (eng1.getVisibility() == View.VISIBLE)
		{
			eng1.setVisibility(View.GONE);
		}
		else
		{
			eng1.setVisibility(View.VISIBLE);
		}
		Button pun1 = (Button) activity.findViewById(R.id.pun1);
		if (pun1.getVisibility() == View.VISIBLE)
		{
			pun1.setVisibility(View.GONE);
		}
		else
		{
			pun1.setVisibility(View.VISIBLE);
		}
	}

}
