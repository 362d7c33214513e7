/*
 * Shows the account list screen: a RecyclerView filled by AccountAdapter, an optional banner ad
 * and a menu entry for adding an account. Adding can start from the menu or from an
 * AddAccountEvent on the default EventBus; both launch AddAccountActivity through the host
 * activity with Constants.RC_ADD_ACCOUNT, so the result goes to the activity's onActivityResult,
 * not to this fragment's. An OnEnablePinLockEvent opens PinLockActivity from the fragment itself,
 * and its result refreshes the list. Events reach the fragment only between onStart and onStop,
 * while it is registered with the bus.
 */
package com.drarivia.freemobilefree.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.event.AddAccountEvent
import com.drarivia.freemobilefree.event.OnEnablePinLockEvent
import com.drarivia.freemobilefree.lock.PinLockActivity
import com.drarivia.freemobilefree.view.Config
import com.drarivia.freemobilefree.view.ListItemDecoration
import com.github.omadahealth.lollipin.lib.managers.AppLock
import com.github.omadahealth.lollipin.lib.managers.LockManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountFragment : Fragment() {

    /**
     * Request code for the PIN screen that this fragment starts; only this code triggers a list
     * refresh in onActivityResult.
     */
    private val RC_CREATE_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Config.SHOW_PUB) {
            this.view!!.findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
        }

        // Set recyclerview
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The offset is read from a dimension resource in pixels, so the spacing between rows
        // scales with screen density.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ListItemDecoration(resources.getDimensionPixelSize(R.dimen.decoration_offset)))
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = AccountAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_add_account, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.add) {
            activity?.let {
                // Started on the host activity rather than on the fragment, so the RC_ADD_ACCOUNT
                // result is delivered to the activity's onActivityResult.
                it.startActivityForResult(Intent(activity, AddAccountActivity::class.java), Constants.RC_ADD_ACCOUNT)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe
    fun onEvent(event: AddAccountEvent) {
        activity?.let {
            // Same launch as the menu item, so both entry points share one result handler in the
            // activity.
            it.startActivityForResult(Intent(activity, AddAccountActivity::class.java), Constants.RC_ADD_ACCOUNT)
        }
    }

    @Subscribe
    fun onEvent(event: OnEnablePinLockEvent) {
        val intent = Intent(context, PinLockActivity::class.java)
        // When a PIN already exists, the screen opens in change mode; otherwise it opens in enable
        // mode. The type extra selects the mode.
        if (LockManager.getInstance().appLock.isPasscodeSet)
            intent.putExtra("type", AppLock.CHANGE_PIN)
        else
            intent.putExtra("type", AppLock.ENABLE_PINLOCK)
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with RC_CREATE_CODE.
        startActivityForResult(intent, RC_CREATE_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_CREATE_CODE) {
            // The list is redrawn whatever resultCode the PIN screen returns, including a cancel.
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop; events posted while the fragment is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
