/*
 * Renders one block of the consumption data in a sectioned RecyclerView. The header comes from
 * data.sections[index], and there is one row per entry in data.titles[index]. Each row is filled
 * from the titles, values and icones lists at the same index and position. The data is read from
 * DataManager's shared instance when the section is built, so this section does not see later
 * changes unless data is reassigned. Setting onItemClick before rows are bound shows their arrow
 * and makes them clickable.
 */
package com.drarivia.freemobilefree.conso

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.manager.DataManager
import com.drarivia.freemobilefree.model.Conso
import com.drarivia.freemobilefree.utils.ImageUtils

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class ConsoSection(private val index: Int): StatelessSection(SectionParameters.builder()
        .itemResourceId(R.layout.view_item_content)
        .headerResourceId(R.layout.view_section_header)
        .build()) {

    var data: Conso? = DataManager.sharedInstance.conso
    var onItemClick: OnItemClick? = null
    override fun getContentItemsTotal(): Int {
        val data = this.data
        // Rows are counted only when both sections and titles reach index. For example, index 5
        // with only four sections gives 0 rows, so no item gets bound.
        if (data != null && data.sections != null && data.sections.size > index && data.titles != null && data.titles.size > index) {
            return data.titles[index].size
        }
        return 0
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        // getOrNull leaves the header text null when sections is too short.
        if (holder?.itemView is TextView) {
            (holder.itemView as TextView).text = data?.sections?.getOrNull(index)
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    /**
     * values[index] and icones[index] need at least as many entries as titles[index], because get
     * throws on a shorter list.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = data?.titles?.get(index)?.get(position)
        holder.itemView.findViewById<TextView>(R.id.tvValue).text = data?.values?.get(index)?.get(position)
        ImageUtils.load(data?.icones?.get(index)?.get(position), holder.itemView.findViewById<ImageView>(R.id.ivIcon))
        // The callback receives the row's position within this section, which is the same position
        // used to index titles.
        if (onItemClick != null) {
            holder.itemView.findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                onItemClick?.onClick(position)
            }
        }
    }

    interface OnItemClick {
        fun onClick(position: Int)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
