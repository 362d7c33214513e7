/*
 * Shows the one-row summary section at the top of a details tab. The init block maps index 0 to 3
 * onto the DataManager's appels, sms, mms or renvois, and any other index leaves data null. The
 * header shows the first entry of the shared conso's sections. When the category has calls, the
 * row shows the total price and a graph icon; otherwise it shows that same first sections entry
 * with no icon.
 */
package com.drarivia.freemobilefree.details

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.manager.DataManager
import com.drarivia.freemobilefree.model.DetailConso

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class DetailPeriodSection(private val index: Int): StatelessSection(SectionParameters.builder()
        .itemResourceId(R.layout.view_entry)
        .headerResourceId(R.layout.view_section_header)
        .build()) {

    /**
     * Captured once at construction, so a later replacement of the DataManager's objects is not
     * seen by this section.
     */
    var data: DetailConso? = null
    init{
        when(index){
            0->data = DataManager.sharedInstance.appels
            1->data = DataManager.sharedInstance.sms
            2->data = DataManager.sharedInstance.mms
            3->data = DataManager.sharedInstance.renvois
            else -> null
        }
    }

    override fun getContentItemsTotal(): Int {
        // Always exactly one summary row, even when data is null.
        return 1
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        val conso = DataManager.sharedInstance.conso
        val headerView = holder?.itemView
        if(headerView is TextView){
            headerView.text = conso?.sections?.get(0)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null data counts as zero calls and takes the else branch.
        val nbCall = data?.totalNbCall?:0
        with(holder.itemView) {
            this.findViewById<TextView>(R.id.tvTitle).text = DataManager.sharedInstance.getDetailSectionTitle(index)
            this.findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
            if(nbCall>0){
                findViewById<TextView>(R.id.tvSubtitle).text = String.format("Prix total : %s€", data?.totalPrice)
                this.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.graph29)}
                else {
                // Clearing the drawable before hiding means a reused view does not keep the graph
                // from an earlier bind.
                findViewById<ImageView>(R.id.ivIcon).setImageResource(0)
                this.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
                val conso = DataManager.sharedInstance.conso
                this.findViewById<TextView>(R.id.tvSubtitle).text = conso?.sections?.get(0)
            }
        }

    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
