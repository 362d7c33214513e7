/*
 * Fills the France tab with the shared consumption blocks at indexes 1 and 2, in that order.
 */
package com.drarivia.freemobilefree.conso

import com.drarivia.freemobilefree.base.TabContentFragment

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * A simple [Fragment] subclass.
 */
class FranceFragment : TabContentFragment() {

    override fun addSection(adapter: SectionedRecyclerViewAdapter) {
        adapter.addSection(ConsoSection(1))
        adapter.addSection(ConsoSection(2))
    }

}
