/*
 * Starts the SDK modules. It creates the shared SdkStarter if there is none yet and checks through
 * AdHelper.checkState that the starter has not started. It adds the network module and then the
 * mediation module, binds the context, and starts each module in the order added. Finally it marks
 * the starter started and empties its module list.
 */
package com.ucweb.union.ads;

import android.content.Context;

import com.ucweb.union.ads.mediation.MediationModule;
import com.ucweb.union.base.module.Module;
import com.ucweb.union.base.module.SdkStarter;
import com.ucweb.union.net.module.NetworkModule;

public final class AdSdkInitializer {

    public static void start(Context context) {
        Module[] modules = {
                new MediationModule()
        };
        if (SdkStarter.instance == null) {
            SdkStarter.instance = new SdkStarter();
        }
        SdkStarter starter = SdkStarter.instance;
        AdHelper.checkState(!starter.isStarted(), "Duplicate start!");
        SdkStarter withNetwork = starter.addModule(new NetworkModule());
        for (Module module : modules) {
            withNetwork.addModule(module);
        }
        SdkStarter configured = withNetwork.withContext(context);
        for (Module module : configured.modules) {
            module.start();
        }
        configured.started = true;
        configured.modules.clear();
    }
}
