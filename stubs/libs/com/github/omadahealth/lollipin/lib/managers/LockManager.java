// Stand-in for the lollipin PIN lock library: a small working replacement. LockManager holds the
// one AppLock of the app.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Application;
import android.content.Context;

public class LockManager {
    private static final LockManager INSTANCE = new LockManager();
    private AppLock appLock;

    public static LockManager getInstance() {
        return INSTANCE;
    }

    /** Watches every activity of the app and asks for the PIN through lockActivity. */
    public void enableAppLock(Context context, Class<? extends AppLockActivity> lockActivity) {
        Application application = (Application) context.getApplicationContext();
        if (appLock != null) application.unregisterActivityLifecycleCallbacks(appLock);
        appLock = new AppLock(application, lockActivity);
        application.registerActivityLifecycleCallbacks(appLock);
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
