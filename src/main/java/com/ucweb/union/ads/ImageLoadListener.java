/*
 * Callback passed to ImageLoader.load; once a request completes, ImageLoader calls onLoaded with
 * the decoded drawable or calls onLoadFailed.
 */
package com.ucweb.union.ads;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {

  void onLoaded(Drawable drawable);
  void onLoadFailed();
}
