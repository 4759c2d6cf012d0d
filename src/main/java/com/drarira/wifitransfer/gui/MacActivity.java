/*
 * Shows a full-screen ViewPager as the whole content view, with pages supplied by
 * MacImagePagerAdapter.
 */
package com.drarira.wifitransfer.gui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * Pages through the pictures that show how to connect from a Mac.
 */
public class MacActivity extends Activity
{
	ViewPager pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pager = new ViewPager(this);
		pager.setAdapter(new MacImagePagerAdapter(this));
		setContentView(pager);
	}
}
