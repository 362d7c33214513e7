/*
 * Builds the five-tab pager, starts the first load, and then serves as the presenter's view. The
 * presenter drives the hidden WebView through getWebview and loadInWebview, and it reports
 * progress and outcome through the loading dialog, the popups and onDataLoaded. EventBus events,
 * received only between onStart and onStop, link the tabs to the loading: choosing an account
 * clears the shared managers and reloads, and a refresh event whose stop is false reloads as well.
 * An account added through the form comes back in onActivityResult, is stored as the default and
 * is announced with the same selection event.
 */
package com.drarivia.freemobilefree

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import com.drarivia.freemobilefree.account.AccountFragment
import com.drarivia.freemobilefree.base.BaseActivity
import com.drarivia.freemobilefree.conso.ConsoFragment
import com.drarivia.freemobilefree.data.FreeDataPresenter
import com.drarivia.freemobilefree.data.FreeDataView
import com.drarivia.freemobilefree.data.setDefault
import com.drarivia.freemobilefree.details.DetailsFragment
import com.drarivia.freemobilefree.event.OnAccountSelectedEvent
import com.drarivia.freemobilefree.event.OnRefreshEvent
import com.drarivia.freemobilefree.manager.AdsManager
import com.drarivia.freemobilefree.manager.AppStateManager
import com.drarivia.freemobilefree.manager.DataManager
import com.drarivia.freemobilefree.manager.StatisticsManager
import com.drarivia.freemobilefree.message.MessageFragment
import com.drarivia.freemobilefree.model.Account
import com.drarivia.freemobilefree.other.OtherFragment
import com.drarivia.freemobilefree.view.Config
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The launcher: the main tabs, and the hidden WebView through which the default account's data is
 * loaded. AccountFragment's add-account result comes back here.
 */
class MainActivity : BaseActivity(), FreeDataView {

    /**
     * The presenter adds its network subscriptions to the activity's compositeDisposable instead
     * of keeping a container of its own.
     */
    private val presenter = FreeDataPresenter(this, compositeDisposable)
    /**
     * Null while no load is showing; hideLoading and updateProgressMessage reach it through safe
     * calls, so they do nothing when it is null.
     */
    private var loadingDialog: MaterialDialog? = null
    /**
     * Set in onCreate before the first presenter.load, and onDataLoaded is only reached at the end
     * of a load.
     */
    private lateinit var interstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this, AdsManager.ADMOB_ID)
        interstitialAd = InterstitialAd(this)
        title = Account.currentName
        // The WebView stays in the layout even when hidden, because the presenter loads the pages
        // and runs its scripts in it; Config.SHOW_WEBVIEW only decides whether it is visible.
        getWebview().visibility = if (Config.SHOW_WEBVIEW) View.VISIBLE else View.GONE

        val pager = findViewById<ViewPager>(R.id.mainPager)
        // Every tab is kept, so each one is there to redraw itself when the data is ready.
        pager.offscreenPageLimit = 4
        pager.adapter = MainPagerAdapter(supportFragmentManager)
        // setupWithViewPager takes the tab labels from MainPagerAdapter.getPageTitle.
        findViewById<TabLayout>(R.id.mainTabs).setupWithViewPager(pager)
        // When no default account is stored, load returns at once, so the app opens on the tabs
        // with no dialog.
        presenter.load()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.refresh) {
            // The refresh goes through the event bus rather than straight to presenter.load, so
            // this activity's own subscriber reloads and any other registered subscriber hears it
            // too.
            EventBus.getDefault().post(OnRefreshEvent(false))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result of the add-account request is handled; a cancelled form leaves
        // the stored accounts untouched.
        if (requestCode == Constants.RC_ADD_ACCOUNT && resultCode == Activity.RESULT_OK) {
            // The form returns the account as JSON under the extra "data", and Gson rebuilds the
            // Account from it.
            val account = Gson().fromJson(data?.getStringExtra("data"), Account::class.java)
            // use closes the Realm instance once the transaction has committed.
            Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insertOrUpdate(account) } }
            // The new account becomes the default before the event is posted, so the presenter's
            // query for the default account finds it when the event triggers the reload.
            account.setDefault()
            EventBus.getDefault().post(OnAccountSelectedEvent(account.id))
        }
    }

    @Subscribe
    fun onEvent(event: OnAccountSelectedEvent) {
        // The shared managers are emptied before reloading, so the previous account's data does
        // not remain while the new account's data loads; the account selection test checks that
        // conso becomes null.
        DataManager.sharedInstance.clear()
        AppStateManager.sharedInstance.release()
        StatisticsManager.sharedInstance.release()
        // Account.currentName is read again now that the default has changed.
        title = Account.currentName
        // Notifying the list's adapter makes AccountAdapter query Realm again, so the "Par défaut"
        // label moves to the chosen account.
        supportFragmentManager.fragments.filterIsInstance<AccountFragment>().forEach {
            it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        }
        presenter.load()
    }

    @Subscribe
    fun onEvent(event: OnRefreshEvent) {
        // A stop event is ignored here; only a refresh request reloads.
        if (!event.stop) presenter.load()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while the activity is started, so events posted while it is
        // stopped, including account selections, do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun showLoading() {
        // The dialog cannot be cancelled; it stays up until hideLoading, which the presenter calls
        // on success and in fail.
        loadingDialog = MaterialDialog.Builder(this).content("Chargement...").progress(true, 0).cancelable(false).show()
    }

    override fun loadInWebview(url: String?) {
        // A null URL is ignored and nothing loads.
        url?.let { getWebview().loadUrl(it) }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * The view is looked up on each call rather than kept in a field.
     */
    override fun getWebview(): WebView = findViewById(R.id.webView)

    override fun updateProgressMessage(message: String) {
        loadingDialog?.setContent(message)
    }

    override fun showSuccessPopup(title: String, content: String) {
        MaterialDialog.Builder(this).title(title).content(content).positiveText(R.string.ok).show()
    }

    /**
     * onClick runs only when the positive button is tapped; the presenter passes it the sending of
     * a report mail.
     */
    override fun showErrorPopup(title: String, content: String, onClick: () -> Unit) {
        MaterialDialog.Builder(this).title(title).content(content)
                .positiveText("Envoyer").negativeText("Fermer")
                .onPositive { _, _ -> onClick() }
                .show()
    }

    override fun showAlert(error: String) {
        MaterialDialog.Builder(this).content(error).positiveText(R.string.ok).show()
    }

    override fun onDataLoaded() {
        if (AdsManager.shouldShowInterstitial()) {
            // lastShown is set as the ad is shown, so that shouldShowInterstitial uses it on its
            // next check.
            AdsManager.lastShown = System.currentTimeMillis()
            interstitialAd.show()
        }
    }

    /**
     * Each position in getItem matches the titles array, and any position past 3 gives
     * OtherFragment.
     */
    inner class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val titles = arrayOf("Comptes", "Conso", "Détails", "Messages", "Autres")

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> AccountFragment()
            1 -> ConsoFragment()
            2 -> DetailsFragment()
            3 -> MessageFragment()
            else -> OtherFragment()
        }

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        /**
         * The tab count comes from titles, so a new tab needs an entry both here and in getItem.
         */
        override fun getCount() = titles.size
    }
}
