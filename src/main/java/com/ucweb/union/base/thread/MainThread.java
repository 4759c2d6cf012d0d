/*
 * Queues a task on the main looper; it runs later, never inline.
 */
package com.ucweb.union.base.thread;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
