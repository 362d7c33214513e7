/*
 * Lock screen built on the lollipin AppLockActivity, whose forgot-PIN, failure and success hooks
 * all do nothing.
 */
package com.drarivia.freemobilefree.lock

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity

class PinLockActivity : AppLockActivity() {
    override fun showForgotDialog() {

    }

    override fun onPinFailure(attempts: Int) {

    }

    override fun onPinSuccess(attempts: Int) {

    }
}
