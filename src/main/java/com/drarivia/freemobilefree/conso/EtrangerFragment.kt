/*
 * Fills the foreign-usage tab with the shared consumption blocks at indexes 3 and 4, in that
 * order.
 */
package com.drarivia.freemobilefree.conso

import com.drarivia.freemobilefree.base.TabContentFragment

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * A simple [Fragment] subclass.
 */
class EtrangerFragment : TabContentFragment() {

    override fun addSection(adapter: SectionedRecyclerViewAdapter) {
        adapter.addSection(ConsoSection(3))
        adapter.addSection(ConsoSection(4))
    }

}
