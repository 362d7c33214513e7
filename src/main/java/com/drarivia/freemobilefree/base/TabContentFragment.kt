/*
 * Base for tab pages whose list is built from sections that the subclass adds to a sectioned
 * adapter. Between onStart and onStop the fragment is registered on the default EventBus, so each
 * OnDataReadyEvent rebuilds the list. The list or the add-account placeholder is shown depending
 * on whether Realm holds a default Account.
 */
package com.drarivia.freemobilefree.base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.event.OnDataReadyEvent
import com.drarivia.freemobilefree.model.Account
import com.drarivia.freemobilefree.view.Config
import com.drarivia.freemobilefree.view.ListItemDecoration
import com.google.android.gms.ads.AdRequest
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.realm.Realm
import kotlinx.android.synthetic.main.fragment_tab_content.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class TabContentFragment : BaseFragment() {


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_tab_content, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (Config.SHOW_PUB) {
			adView.loadAd(AdRequest.Builder().build())
		}

		recyclerView.layoutManager = LinearLayoutManager(activity)
		recyclerView.addItemDecoration(ListItemDecoration(resources.getDimensionPixelSize(R.dimen.decoration_offset)))
		// The layout manager and decoration are set once here, so later rebuilds only swap the
		// adapter.
		showData()
	}

	// Sections read their data when they are built, so new data is shown by building them again.
	@Subscribe
	fun onEvent(event: OnDataReadyEvent) {
		// Events can arrive before the view is created or after it is destroyed, and the synthetic
		// view lookups would then fail.
		if (view != null) showData()
	}

	private fun showData() {
		// A fresh adapter on each call keeps sections from an earlier call from being added twice.
		val sectionAdapter = SectionedRecyclerViewAdapter()
		addSection(sectionAdapter)
		recyclerView.adapter = sectionAdapter

		if (Realm.getDefaultInstance().use { it.where(Account::class.java).equalTo("isDefault", true).findFirst() } == null) {
			recyclerView.visibility = View.INVISIBLE
			addAccountPlaceHolder.visibility = View.VISIBLE
		} else {
			recyclerView.visibility = View.VISIBLE
			addAccountPlaceHolder.visibility = View.GONE
		}
	}

	override fun onStart() {
		super.onStart()
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		// Unregistering before super.onStop mirrors registering after super.onStart.
		EventBus.getDefault().unregister(this)
		super.onStop()
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		// May be called before the view exists; adView is then null
		if (isVisibleToUser && adView != null) {
			if (Config.SHOW_PUB) {
				adView.loadAd(AdRequest.Builder().build())
			}
		}
	}

	abstract fun addSection(adapter: SectionedRecyclerViewAdapter)
}
