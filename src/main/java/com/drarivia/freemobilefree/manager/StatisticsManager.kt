/*
 * Sends a one-time statistics report about the default Realm account to a remote service. A flag
 * in default shared preferences records success so the report is not repeated across launches.
 * sendData copies account and device fields into a map and posts it on the io scheduler, and the
 * observer callbacks update the sent and in-flight flags. release clears the sent flag so a later
 * sendData call may report again.
 */
package com.drarivia.freemobilefree.manager

import android.os.Build
import android.preference.PreferenceManager
import com.drarivia.freemobilefree.FreeMobileApplication
import com.drarivia.freemobilefree.model.Account
import com.drarivia.freemobilefree.network.FreeService
import com.drarivia.freemobilefree.utils.Utils
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import okhttp3.ResponseBody
import java.util.HashMap
import java.util.UUID

class StatisticsManager {

    private val ARG_ALREADY_SENT = "already_sent"
    private val ARG_UDID = "udid"

    /**
     * Each read and write goes to shared preferences. Writes use apply, so they are stored
     * asynchronously.
     */
    var alreadySent : Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getBoolean(ARG_ALREADY_SENT, false)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext)
                    .edit()
                    .putBoolean(ARG_ALREADY_SENT, value)
                    .apply()
        }

    // Made on first read and stored, so the device keeps one id.
    private val udid: String
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString(ARG_UDID, null)
                ?: UUID.randomUUID().toString().also {
                    PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString(ARG_UDID, it).apply()
                }

    /**
     * An in-memory guard against overlapping sends. It is set before the request starts and
     * cleared in onComplete or onError.
     */
    private var isSending = false

    companion object {
        val sharedInstance by lazy { StatisticsManager() }
    }

    /**
     * Returns at once for a null res, a send already in flight, or an earlier success. With no
     * default account nothing is sent and isSending stays false.
     */
    fun sendData(res: Int?) {
        if(res == null) return
        if(isSending) return
        if(alreadySent) return

        // The map is filled with copied strings before realm.close, so the later asynchronous
        // request does not touch Realm objects.
        val realm = Realm.getDefaultInstance()
        val account = realm.where(Account::class.java).equalTo("isDefault", true).findFirst()
        account?.let {
            isSending = true
            val data = HashMap<String, String>()
            data["appVer"] = "1.2.8"
            data["udid"] = String.format("android_%s", udid)
            // Null account fields are left out of the map instead of being sent as empty values.
            it.phoneNumber?.let {phoneNumber ->
                data["tel"] = phoneNumber
            }
            it.name?.let {name ->
                data["name"] = name
            }
            it.forfait?.let {offerType ->
                data["offerType"] = offerType
            }
            data["res"] = res.toString()
            data["model"] = Utils.getDeviceName()
            data["iosVer"] = Build.VERSION.CODENAME

            val service = FreeService.Factory.create()

            // There is no observeOn, so the observer callbacks run on an io thread.
            service.sendStatData(data)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        object : DisposableObserver<ResponseBody>() {
                            override fun onComplete() {
                                isSending = false
                            }

                            override fun onNext(t: ResponseBody) {
                                // The report counts as sent as soon as any response body arrives.
                                // isSending is cleared separately in onComplete.
                                alreadySent = true
                            }

                            override fun onError(e: Throwable) {
                                // A failure keeps alreadySent false, so the next sendData call
                                // tries again.
                                alreadySent = false
                                isSending = false
                            }
                        }
                    )
        }
        realm.close()
    }

    /**
     * Only the persisted flag is reset, and isSending is left as it is.
     */
    fun release() {
        alreadySent = false
    }
}
