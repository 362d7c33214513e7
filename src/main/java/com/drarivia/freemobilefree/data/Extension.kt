/*
 * Makes one Account the default inside a single Realm transaction: it clears isDefault on every
 * stored Account, then sets it on the stored record whose id matches the receiver, not on the
 * receiver object itself.
 */
package com.drarivia.freemobilefree.data

import com.drarivia.freemobilefree.model.Account
import io.realm.Realm

fun Account.setDefault() {
    with(Realm.getDefaultInstance()) {
        executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                this@with.where(Account::class.java).findAll()?.forEach {
                    it.isDefault = false
                    this@with.insertOrUpdate(it)
                }
                this@with.where(Account::class.java).equalTo("id", this@setDefault.id)?.findFirst()?.apply{
                    isDefault = true
                    this@with.insertOrUpdate(this)
                }
            }
        })
        // Releases the instance taken from getDefaultInstance once the transaction has finished.
        close()
    }

}
