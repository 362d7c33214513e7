/*
 * Runs once at process start, before any screen, to set up shared services: it stores the
 * application context in a static field, makes a Realm configuration the default database and
 * turns on the lollipin app lock with PinLockActivity as its PIN screen.
 */
package com.drarivia.freemobilefree

import android.content.Context
import android.support.multidex.MultiDexApplication

import com.drarivia.freemobilefree.lock.PinLockActivity
import com.github.omadahealth.lollipin.lib.managers.LockManager

import io.realm.Realm
import io.realm.RealmConfiguration

class FreeMobileApplication : MultiDexApplication() {
    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        // appContext is lateinit, so reading it before this line runs throws.
        appContext = this
        Realm.init(this)
        // With deleteRealmIfMigrationNeeded, a stored database whose schema differs from version 2
        // is wiped instead of migrated, and saved accounts are lost.
        val config = RealmConfiguration.Builder().schemaVersion(2).deleteRealmIfMigrationNeeded().build()
        Realm.setDefaultConfiguration(config)

        val lockManager = LockManager.getInstance()
        lockManager.enableAppLock(this, PinLockActivity::class.java)
        // The timeout is in milliseconds: 2*60*1000 = 120000, or two minutes.
        lockManager.appLock.timeout= 2*60*1000L
        lockManager.appLock.logoId = R.drawable.freemobile
    }
}
