/*
 * Gathers modules in the order added, with chaining calls. It stores the application context, not
 * the one passed in, in AdHelper.appContext, so a given activity is not held.
 */
package com.ucweb.union.base.module;

import android.content.Context;

import com.ucweb.union.ads.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class SdkStarter {
    public static SdkStarter instance;

    public final List<Module> modules = new ArrayList<>();

    public boolean started;

    public boolean isStarted() {
        return started;
    }

    public SdkStarter addModule(Module module) {
        modules.add(module);
        return this;
    }

    public SdkStarter withContext(Context context) {
        AdHelper.appContext = context.getApplicationContext();
        return this;
    }
}
