/*
 * Picks each row by its position: indexes below the account count show accounts, the next index
 * shows the add row, and the last index shows the PIN row. No row acts by itself: each click posts
 * an EventBus event, and an account click first makes that account the default.
 */
package com.drarivia.freemobilefree.account

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.data.setDefault
import com.drarivia.freemobilefree.event.AddAccountEvent
import com.drarivia.freemobilefree.event.OnAccountSelectedEvent
import com.drarivia.freemobilefree.event.OnEnablePinLockEvent
import com.drarivia.freemobilefree.model.Account
import com.github.omadahealth.lollipin.lib.managers.LockManager
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * The stored accounts, the default one marked, then a row that adds an account and a row for the
 * PIN lock. The accounts are read from Realm at each bind, so the redraw that MainActivity makes
 * when an account is chosen or added shows the current ones.
 */
class AccountAdapter : RecyclerView.Adapter<AccountAdapter.ViewHolder>() {

    /**
     * A getter rather than a stored list, so each use runs a new Realm query.
     */
    private val accounts get() = Realm.getDefaultInstance().where(Account::class.java).findAll()

    /**
     * Two fixed rows follow the accounts; with no accounts stored, the add row sits at position 0
     * and the PIN row at position 1.
     */
    override fun getItemCount() = accounts.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_entry, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = holder.itemView
        // The result is read once per bind, so the position checks and the row's account come from
        // the same query.
        val accounts = this.accounts
        val tvValue = v.findViewById<TextView>(R.id.tvValue)
        // Recycled rows can come from any branch, so the icon and the value are reset on each
        // bind, and only the default account sets the value again.
        v.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        tvValue.text = ""
        when {
            position < accounts.size -> {
                val account = accounts[position]
                v.findViewById<TextView>(R.id.tvTitle).text = account.nickname
                v.findViewById<TextView>(R.id.tvSubtitle).text = account.id
                // isDefault is compared with true, so a null flag counts as not default.
                if (account.isDefault == true) tvValue.text = "Par défaut"
                v.setOnClickListener {
                    // The account is made the default before the event is posted, because the
                    // reload the event triggers looks for the default account.
                    account.setDefault()
                    EventBus.getDefault().post(OnAccountSelectedEvent(account.id))
                }
            }
            position == accounts.size -> {
                v.findViewById<TextView>(R.id.tvTitle).text = "Ajouter un compte"
                v.findViewById<TextView>(R.id.tvSubtitle).text = ""
                v.setOnClickListener { EventBus.getDefault().post(AddAccountEvent()) }
            }
            else -> {
                v.findViewById<TextView>(R.id.tvTitle).text = "Code PIN"
                v.findViewById<TextView>(R.id.tvSubtitle).text =
                        if (LockManager.getInstance().appLock.isPasscodeSet) "Activé - Cliquez pour le changer" else "Désactivé - Cliquez pour l'activer"
                v.setOnClickListener { EventBus.getDefault().post(OnEnablePinLockEvent()) }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
