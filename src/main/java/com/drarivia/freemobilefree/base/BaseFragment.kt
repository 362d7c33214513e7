/*
 * Gives subclass fragments a public CompositeDisposable, which is disposed and cleared in
 * onDestroy before the Fragment teardown runs.
 */
package com.drarivia.freemobilefree.base

import android.support.v4.app.Fragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {

    val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onDestroy()
    }
}
