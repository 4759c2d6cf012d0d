/*
 * Shared layout params with full parent width and content height; every caller reuses this one
 * instance.
 */
package com.ucweb.union.ui.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class Layouts {
    public static final FrameLayout.LayoutParams DEFAULT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
