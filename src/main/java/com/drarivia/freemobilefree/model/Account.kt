/*
 * A Realm-stored account keyed by id, with a shared lookup of the default account's nickname.
 */
package com.drarivia.freemobilefree.model

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Account: RealmObject() {

    @PrimaryKey
    var id: String? = null
    var nickname: String? = null
    var name: String? = null
    var phoneNumber: String? = null
    var password: String? = null
    /**
     * More than one row may be true, in which case currentName takes whichever one findFirst
     * returns.
     */
    var isDefault: Boolean? = false
    var forfait: String? = null

    /**
     * Each read of currentName opens the default Realm and closes it once the query ends.
     */
    companion object {
        // Nickname of the account flagged as default, if any
        val currentName: String?
        get() = Realm.getDefaultInstance().use { it.where(Account::class.java).equalTo("isDefault", true).findFirst()?.nickname }
    }
}
