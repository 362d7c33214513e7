/*
 * Inflates a shared pager layout, links its tabs to the ViewPager, and gives the ViewPager an
 * adapter that builds each page on demand.
 */
package com.drarivia.freemobilefree.details

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.base.BaseFragment

/**
 * The call details, one DetailContentFragment page a kind, in the order of its ARG_INDEX. The
 * pages are this fragment's children, so their container is its own pager.
 */
class DetailsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager is passed in, so the pages belong to this fragment and not to
        // the activity's pager.
        view.findViewById<ViewPager>(R.id.viewPager).adapter = DetailsPagerAdapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
    }

    /**
     * FragmentStatePagerAdapter can drop pages that are off screen and build them again through
     * getItem, so each page must be able to rebuild itself from its index argument alone.
     */
    inner class DetailsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val titles = arrayOf("Appels", "SMS", "MMS", "Renvois")

        override fun getItem(position: Int): Fragment {
            val fragment = DetailContentFragment()
            // The position becomes ARG_INDEX: 0 calls, 1 SMS, 2 MMS and 3 forwards, matching both
            // titles and the order in which FreeDataPresenter stores the details.
            fragment.arguments = Bundle().apply { putInt(Constants.ARG_INDEX, position) }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        /**
         * Four titles give four pages, at positions 0 to 3.
         */
        override fun getCount() = titles.size
    }
}
