/*
 * Runs the loading as a chain of steps: an optional login-pack check with the app's server, then
 * the login script, then scripts that extract the consumption, the details, the options and the
 * services, with each result stored in DataManager. Page-end callbacks from the WebView advance
 * the chain according to the current status, while script results and network answers come back
 * through callbacks on the main thread. The error paths end in fail, which records an error
 * status, closes the dialog and offers a report. The success path ends with hideLoading and
 * onDataLoaded.
 */
package com.drarivia.freemobilefree.data

import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.event.OnDataReadyEvent
import com.drarivia.freemobilefree.manager.AppStateManager
import com.drarivia.freemobilefree.manager.AppStateManager.Status
import com.drarivia.freemobilefree.manager.DataManager
import com.drarivia.freemobilefree.manager.LogManager
import com.drarivia.freemobilefree.manager.StatisticsManager
import com.drarivia.freemobilefree.model.Account
import com.drarivia.freemobilefree.model.Conso
import com.drarivia.freemobilefree.model.TitleValueHtml
import com.drarivia.freemobilefree.network.FreeService
import com.drarivia.freemobilefree.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads the default account's data into DataManager through the view's hidden WebView, with the
 * login pack from the app's server. AppStateManager.status names the step in progress; the page
 * loads that follow each step say what comes next.
 */
class FreeDataPresenter(private val view: FreeDataView, private val disposables: CompositeDisposable) {

    /**
     * The singleton holds the status, the login pack and the redirect map, so these are shared
     * with anything else that reads AppStateManager.
     */
    private val state = AppStateManager.sharedInstance
    /**
     * Read again on each load, so a new default account is picked up; both the login script and
     * the Realm update use it.
     */
    private var account: Account? = null

    /**
     * One client object serves every load; load sets it on the WebView each time.
     */
    private val client = object : WebViewClient() {
        // Each finished page, whether or not it is a redirect, goes to onPageLoaded.
        override fun onPageFinished(webView: WebView, url: String) = onPageLoaded(url)

        // A WebView load error ends the loading as a connection error, and the report carries the
        // error code, the description and the URL.
        override fun onReceivedError(webView: WebView, errorCode: Int, description: String?, failingUrl: String?) =
                fail(Status.STATUS_ALL_INFOS_ERROR_CONNECTION, String.format("%d %s %s", errorCode, description, failingUrl))
    }

    fun load() {
        // Only the default account is loaded; with none stored, load returns before showing
        // anything.
        account = Realm.getDefaultInstance().where(Account::class.java).equalTo("isDefault", true).findFirst()
        if (account == null) return
        // With no connection, a plain alert is shown instead of fail's report dialog, and the
        // status is left unchanged.
        if (!Utils.checkInternetConnection(view.getWebview().context)) {
            view.showAlert("Aucune connexion internet. Vérifiez votre connexion puis réessayez.")
            return
        }
        view.showLoading()
        state.status = Status.STATUS_START_CONNECTING
        // JavaScript must be enabled for the login and extraction scripts that run through
        // evaluateJavascript.
        view.getWebview().settings.javaScriptEnabled = true
        view.getWebview().webViewClient = client
        // The pack is fetched only while mustSearchLoginPack is true, and searchLoginPack clears
        // the flag on success, so later loads go straight to login.
        if (state.mustSearchLoginPack) searchLoginPack() else login()
    }

    private fun searchLoginPack() {
        view.updateProgressMessage("Recherche des mises à jour...")
        // The app version and the stored pack version are sent to the server, which answers with a
        // pack as JSON.
        disposables.add(FreeService.Factory.create()
                .getLoginPack(Constants.APP_VER, state.loginPackVersion.toString())
                .map { JSONObject(it.string()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pack ->
                    // A pack that is no newer than the stored one keeps the stored one.
                    if (pack.optInt("loginPackVersion", -1) > state.loginPackVersion) {
                        state.loginUrl = pack.optString("loginUrl")
                        state.redirectUrlListStr = pack.optString("redirectUrlListStr")
                        state.jsLoginCode = pack.optString("jsLoginCode")
                        state.jsExtractConsoCode = pack.optString("jsExtractConsoCode")
                        state.jsExtractDetailsCode = pack.optString("jsExtractDetailsCode")
                        state.jsExtractOptionsCode = pack.optString("jsExtractOptionsCode")
                        state.jsExtractServicesCode = pack.optString("jsExtractServicesCode")
                        // For example, with stored version 3, a pack with version 4 replaces all
                        // seven fields and stores 4, while a pack with version 3, or one without
                        // the key (read as -1), keeps the stored fields. In a newer pack, a
                        // missing field is stored as an empty string by optString.
                        state.loginPackVersion = pack.getInt("loginPackVersion")
                    }
                    // The flag is cleared only on success, so after an error the next load asks
                    // the server again.
                    state.mustSearchLoginPack = false
                    login()
                }, { fail(Status.STATUS_ALL_INFOS_ERROR_CONNECTION, it.toString()) }))
    }

    private fun login() {
        // Without a stored login URL, the login cannot start and the loading fails.
        val loginUrl = state.loginUrl
        if (loginUrl == null) {
            fail(Status.STATUS_ALL_INFOS_ERROR_CONNECTION, "No login pack")
            return
        }
        // The status is set before the page loads, so the first page end runs the login script.
        state.status = Status.STATUS_LOGIN
        view.updateProgressMessage("Connexion...")
        view.loadInWebview(loginUrl)
    }

    private fun onPageLoaded(url: String) {
        // A finished URL found in the redirect map is followed before any step logic runs; the
        // return leaves the status unchanged, so the next page end is handled instead.
        state.redirectUrlsMap?.get(url)?.let {
            view.loadInWebview(it)
            return
        }
        // Any status not listed, such as an error status or an extraction whose script is still
        // running, makes the page end do nothing.
        when (state.status) {
            Status.STATUS_LOGIN -> {
                state.status = Status.STATUS_CONNECTING_CONSO
                // The status moves on before the script runs, so the page that the login submits
                // is taken as its result. jsLoginCode is a format string that receives the account
                // id and the password; when no code is stored, an empty script runs.
                view.getWebview().evaluateJavascript(String.format(state.jsLoginCode ?: "", account?.id, account?.password), null)
            }
            // Coming back to the login page means the id or the password was refused.
            Status.STATUS_CONNECTING_CONSO -> if (url == state.loginUrl) fail(Status.STATUS_ALL_INFOS_ERROR_DISCONNECTION, "Login refused") else extractConso()
            // Options and services come from scripts run on fixed pages: the options result loads
            // the services page, and the end of that page completes the chain.
            Status.STATUS_EXTRACT_OPTION -> evaluate(state.jsExtractOptionsCode) {
                DataManager.sharedInstance.options = TitleValueHtml.fromJson(it)
                state.status = Status.STATUS_EXTRACT_SERVICES
                view.loadInWebview(Constants.DEFAULT_SERVICES_URL)
            }
            Status.STATUS_EXTRACT_SERVICES -> evaluate(state.jsExtractServicesCode) {
                DataManager.sharedInstance.services = TitleValueHtml.fromJson(it)
                // The success status is set and the dialog closed only after the last extraction.
                state.status = Status.STATUS_ALL_INFOS_OK
                view.hideLoading()
                view.onDataLoaded()
            }
            else -> {
            }
        }
    }

    private fun extractConso() {
        // This status is not handled in onPageLoaded, so page ends that arrive while the script
        // runs are ignored.
        state.status = Status.STATUS_EXTRACTING_INFOS_CONSO_FROM_SERVER
        view.updateProgressMessage("Récupération de votre consommation...")
        evaluate(state.jsExtractConsoCode) {
            val conso = Utils.convertToConso(it)
            // A result with no sections or titles counts as corrupted, and the raw result goes
            // into the report.
            if (conso?.sections == null || conso.titles == null) {
                fail(Status.STATUS_ALL_INFOS_ERROR_CORRUPTED_DATA, it)
                return@evaluate
            }
            DataManager.sharedInstance.conso = conso
            // The account's name, phone number and offer are taken from the page and written back
            // in a transaction, and use closes the Realm afterwards.
            Realm.getDefaultInstance().use {
                it.executeTransaction { realm ->
                    account?.let { account ->
                        account.name = conso.Name
                        account.phoneNumber = conso.Telephone
                        account.forfait = conso.OfferType
                        realm.insertOrUpdate(account)
                    }
                }
            }
            // suiviConsoUrl is kept in the shared state.
            state.suiviConsoUrl = conso.suiviConsoUrl
            // res is sent only as a number; a missing or non-numeric value is sent as null.
            StatisticsManager.sharedInstance.sendData(conso.res?.toIntOrNull())
            // This event is posted before the details are requested, so the consumption can be
            // shown while the details load.
            EventBus.getDefault().post(OnDataReadyEvent(OnDataReadyEvent.Type.CONSO))
            extractDetails(conso)
        }
    }

    /**
     * jsExtractDetailsCode gives the four request bodies, in the order of DetailContentFragment:
     * calls, SMS, MMS, forwards.
     */
    private fun extractDetails(conso: Conso) {
        // The details come from four requests to conso.detailConsoUrl rather than from page loads;
        // this status only keeps page ends from acting in the meantime.
        state.status = Status.STATUS_EXTRACT_DETAIL
        view.updateProgressMessage("Récupération du détail de vos communications...")
        evaluate(state.jsExtractDetailsCode) { result ->
            val bodies = JSONArray(Utils.fixJson(result))
            val service = FreeService.Factory.create()
            // concatMap sends the requests one at a time in index order, so answers[i] matches
            // body i, and toList waits for all four answers. If the array has no body at an index,
            // getString throws and the loading fails through the connection-error path.
            disposables.add(Observable.range(0, 4)
                    .concatMap { service.getDetailConso(conso.detailConsoUrl ?: "", bodies.getString(it)) }
                    .map { it.string() }
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ answers ->
                        guard {
                            // These conversions run inside guard, so an unreadable answer fails as
                            // a JSON error rather than as a connection error.
                            val details = answers.map { Utils.convertToDetail(it) }
                            with(DataManager.sharedInstance) {
                                appels = details[0]
                                sms = details[1]
                                mms = details[2]
                                renvois = details[3]
                            }
                            EventBus.getDefault().post(OnDataReadyEvent(OnDataReadyEvent.Type.DETAIL_CONSO))
                            // The status is set before the options page loads, so the end of that
                            // page runs the options script.
                            state.status = Status.STATUS_EXTRACT_OPTION
                            view.updateProgressMessage("Récupération de vos options et services...")
                            view.loadInWebview(Constants.DEFAULT_OPTIONS_URL)
                        }
                    }, { fail(Status.STATUS_ALL_INFOS_ERROR_CONNECTION, it.toString()) }))
        }
    }

    private fun evaluate(code: String?, onResult: (String) -> Unit) {
        // A null script result is passed on as an empty string, and guard wraps the callback, so
        // an exception thrown in a step ends in fail.
        view.getWebview().evaluateJavascript(code ?: "") { guard { onResult(it ?: "") } }
    }

    // A result that can't be read ends the loading.
    private fun guard(step: () -> Unit) {
        try {
            step()
        } catch (e: Exception) {
            // Any Exception, not only a JSON error, is reported under STATUS_ALL_INFOS_ERROR_JSON.
            fail(Status.STATUS_ALL_INFOS_ERROR_JSON, e.toString())
        }
    }

    private fun fail(status: Status, error: String) {
        // After an error status is set, onPageLoaded's step logic ignores later page ends, though
        // listed redirects are still followed.
        state.status = status
        view.hideLoading()
        view.showErrorPopup("Erreur", "Vos données n'ont pas pu être récupérées. Envoyer un rapport ?") {
            // The report mail carries the status name and the error text, and it is started from
            // the WebView's context when Envoyer is tapped.
            view.getWebview().context.startActivity(LogManager.buildLogMail(String.format("%s: %s", status.name, error), null))
        }
    }
}
