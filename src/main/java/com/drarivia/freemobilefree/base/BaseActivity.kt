/*
 * Gives subclass activities one shared CompositeDisposable, which is disposed and cleared in
 * onDestroy before the superclass teardown runs.
 */
package com.drarivia.freemobilefree.base

import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    protected val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onDestroy()
    }
}
