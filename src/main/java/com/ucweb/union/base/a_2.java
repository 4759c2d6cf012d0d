package com.ucweb.union.base;

import android.os.Build;

/**
 * The platform's API level.
 */
public final class a_2 {
    public static final int a = Build.VERSION.SDK_INT;
}
