// Stand-in for lollipin's AppLock: keeps the PIN in the app's preferences, and when the app comes
// back to the front after `timeout` milliseconds with a PIN set, opens the lock activity to ask for it.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

public class AppLock implements Application.ActivityLifecycleCallbacks {
    public static final int ENABLE_PINLOCK = 0;
    public static final int CHANGE_PIN = 2;
    public static final int UNLOCK_PIN = 4;
    private static final String PIN_KEY = "lollipin_pin";

    private final Context context;
    private final Class<? extends AppLockActivity> lockActivity;
    private long timeout;
    private int logoId;
    private long lastActive;

    AppLock(Context context, Class<? extends AppLockActivity> lockActivity) {
        this.context = context;
        this.lockActivity = lockActivity;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public boolean isPasscodeSet() {
        return preferences().contains(PIN_KEY);
    }

    /**
     * The PIN is kept and compared as plain text under one preference key, unlike lollipin, which
     * stores a salted hash.
     */
    boolean checkPasscode(String pin) {
        return pin.equals(preferences().getString(PIN_KEY, null));
    }

    void setPasscode(String pin) {
        preferences().edit().putString(PIN_KEY, pin).apply();
    }

    void setLastActive() {
        lastActive = SystemClock.elapsedRealtime();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AppLockActivity || !isPasscodeSet() || lastActive == 0) return;
        if (SystemClock.elapsedRealtime() - lastActive > timeout) {
            activity.startActivity(new Intent(activity, lockActivity).putExtra("type", UNLOCK_PIN));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!(activity instanceof AppLockActivity)) setLastActive();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
