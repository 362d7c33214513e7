/*
 * Shows a three-tab pager over the consumption pages. onCreateView inflates the pager layout.
 * onViewCreated then attaches a ConsoPagerAdapter and links the TabLayout to the ViewPager.
 * getItem, getPageTitle and getCount have to agree on positions 0 to 2.
 */
package com.drarivia.freemobilefree.conso

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.base.BaseFragment

/**
 * A simple [Fragment] subclass.
 */
class ConsoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page fragments are nested inside this one, so the adapter uses childFragmentManager
        // rather than the activity's manager.
        this.view!!.findViewById<ViewPager>(R.id.viewPager).adapter = ConsoPagerAdapter(childFragmentManager)
        // The tabs are labelled from the adapter's getPageTitle, so tab 1 reads "France".
        this.view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(this.view!!.findViewById<ViewPager>(R.id.viewPager))
    }

    inner class ConsoPagerAdapter(fm: FragmentManager?): FragmentStatePagerAdapter(fm) {

        /**
         * Builds a new page fragment on each call. The null branch is never reached, because
         * getCount limits positions to 0, 1 and 2.
         */
        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> return SyntheseFragment()
                1 -> return FranceFragment()
                2 -> return EtrangerFragment()
                else -> return null
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "Synth\u00e8se"
                1 -> return "France"
                2 -> return "Etranger"
                else -> return null
            }
        }

        override fun getCount() = 3
    }
}
