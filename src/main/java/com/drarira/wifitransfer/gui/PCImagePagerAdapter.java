/*
 * Supplies a PagerAdapter with one page for each drawable in a fixed four-image list. Each page is
 * built as a padded, center-cropped ImageView in the PCActivity context.
 */
package com.drarira.wifitransfer.gui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarira.wifitransfer.R;

class PCImagePagerAdapter extends PagerAdapter
{
	final PCActivity activity;
	
	/**
	 * Page order follows this array, and getCount returns its length, so adding an entry adds a
	 * page.
	 */
	private int[] imageResIds = {
			R.drawable.h1,
			R.drawable.h2,
			R.drawable.h3,
			R.drawable.h4,
			};

	PCImagePagerAdapter(PCActivity pcActivity)
	{
		activity = pcActivity;
	}
	
	@Override
	public int getCount()
	{
		return imageResIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Context context = activity;
		
		ImageView imageView = new ImageView(context);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(this.imageResIds[position]);
		container.addView(imageView, 0);
		
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the ImageView itself as the page key, so an identity check
		// matches each view to its key.
		return view == object;
	}
	
}
