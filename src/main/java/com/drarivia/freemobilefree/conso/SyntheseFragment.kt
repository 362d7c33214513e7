/*
 * Fills the summary tab with consumption block 0, followed by block 5. Each row in block 5 opens
 * the PDF reader when clicked.
 */
package com.drarivia.freemobilefree.conso

import android.content.Intent

import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.base.TabContentFragment
import com.drarivia.freemobilefree.manager.DataManager
import com.drarivia.freemobilefree.pdf.PdfReaderActivity

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * A simple [Fragment] subclass.
 */
class SyntheseFragment : TabContentFragment() {

    override fun addSection(adapter: SectionedRecyclerViewAdapter) {
        adapter.addSection(ConsoSection(0))
        val factureSection = ConsoSection(5)
        // The clicked row's position picks both the URL that getFactureUrl returns and the title
        // from titles[5], so the two must line up. For example, position 2 opens the URL for
        // position 2, titled "Facture du " plus the third entry of titles[5].
        factureSection.onItemClick = object: ConsoSection.OnItemClick {
            override fun onClick(position: Int) {
                val factureUrl = DataManager.sharedInstance.getFactureUrl(position)
                startActivity(Intent(activity, PdfReaderActivity::class.java)
                        .putExtra(Constants.ARG_TITLE, String.format("Facture du %s", DataManager.sharedInstance.conso?.titles?.get(5)?.get(position)))
                        .putExtra(Constants.ARG_URL, factureUrl))
            }
        }
        adapter.addSection(factureSection)
    }

}
