/*
 * Builds one tab of the details screen. The tab index read from the fragment arguments selects a
 * consumption category from the shared DataManager; the period summary section is always added,
 * and the detail list only when that category has calls.
 */
package com.drarivia.freemobilefree.details

import android.os.Bundle

import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.base.TabContentFragment
import com.drarivia.freemobilefree.manager.DataManager

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class DetailContentFragment : TabContentFragment() {
    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        index = arguments?.getInt(Constants.ARG_INDEX) ?: 0
    }
    override fun addSection(adapter: SectionedRecyclerViewAdapter){
        adapter.addSection(DetailPeriodSection(index))
        var conso = when(index){
            0->DataManager.sharedInstance.appels
            1->DataManager.sharedInstance.sms
            2->DataManager.sharedInstance.mms
            3->DataManager.sharedInstance.renvois
            else -> null
        }
        // Parsed as (totalNbCall ?: 0) > 0, so a null category or a zero count skips the detail
        // section.
        if(conso?.totalNbCall?:0>0)
        adapter.addSection(DetailConsoSection(index, conso))
    }
}
