/*
 * Sets up a shared list screen: it inflates a layout holding an ad banner, a RecyclerView and an
 * add-account placeholder, titles the bar with the current account name, and leaves the adapter to
 * the subclass. The list is shown only when Realm holds an Account flagged as default, and
 * otherwise the placeholder takes its place.
 */
package com.drarivia.freemobilefree.base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.model.Account
import com.drarivia.freemobilefree.view.ListItemDecoration
import com.google.android.gms.ads.AdRequest
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_base_list.*

abstract class BaseListActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_base_list)

		supportActionBar?.setDisplayShowHomeEnabled(true)
		supportActionBar?.setDisplayShowCustomEnabled(true)
		supportActionBar?.setIcon(R.drawable.toolbar_icon)
		supportActionBar?.setDisplayShowTitleEnabled(true)
		title = Account.currentName

		adView.loadAd(AdRequest.Builder().build())

		recyclerView.layoutManager = LinearLayoutManager(this)
		recyclerView.addItemDecoration(ListItemDecoration(resources.getDimensionPixelSize(R.dimen.decoration_offset)))
		// This runs after the layout manager and decoration are set, so the subclass only has to
		// attach an adapter.
		setAdapter(recyclerView)

		if (Realm.getDefaultInstance().use { it.where(Account::class.java).equalTo("isDefault", true).findFirst() } == null) {
			recyclerView.visibility = View.INVISIBLE
			addAccountPlaceHolder.visibility = View.VISIBLE
		} else {
			recyclerView.visibility = View.VISIBLE
			addAccountPlaceHolder.visibility = View.GONE
		}
	}

	abstract fun setAdapter(recyclerView: RecyclerView)
}
