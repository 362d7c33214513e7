/*
 * Renders the detail rows of one consumption category as a RecyclerView section, with a fixed
 * header and one item per entry of the DetailConso's mainArray. Each entry is a string array whose
 * columns fill the date, contact and price lines, while the category index picks the icon and the
 * price template from string arrays.
 */
package com.drarivia.freemobilefree.details

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.model.DetailConso
import com.drarivia.freemobilefree.utils.ImageUtils
import com.drarivia.freemobilefree.utils.Utils

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class DetailConsoSection(private val index: Int, private val data: DetailConso?): StatelessSection(SectionParameters.builder()
        .itemResourceId(R.layout.view_item_detail)
        .headerResourceId(R.layout.view_section_header)
        .build()) {


    override fun getContentItemsTotal(): Int {
        // Null data or a null mainArray gives an empty section.
        return data?.mainArray?.size ?: 0
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        val headerView = holder?.itemView
        if(headerView is TextView){
            headerView.text = "DETAILS"
        }
    }


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row: Array<String>? = data?.mainArray?.get(position)
        if (row != null) {
            with(holder.itemView) {
                // Columns are read by position (0 date, 2 and 4 price arguments, 3 contact
                // number), and each view is set only when the row has enough columns.
                if(row.size>3)
                    findViewById<TextView>(R.id.tvTitle).text =  Utils.getContactName(row[3])
                // Repairs characters that were decoded with the wrong charset
                if (row.isNotEmpty())
                findViewById<TextView>(R.id.tvDate).text = String.format("Le %s", row[0]).replace("\u00c3", "\u00e0")
                // index must lie within details_section_icon, otherwise the array lookup throws.
                val type = findViewById<ImageView>(R.id.ivIcon).resources.getStringArray(R.array.details_section_icon)[index]
                ImageUtils.loadByName(type, findViewById<ImageView>(R.id.ivIcon))
                if(row.size>4)
                // The template at index in details_section_price takes row[2] then row[4]; the
                // replace turns that three-character sequence into the euro sign.
                findViewById<TextView>(R.id.tvSubtitle).text = String.format(findViewById<TextView>(R.id.tvSubtitle).resources.getStringArray(R.array.details_section_price)[index], row[2], row[4]).replace("\u00e2\u201a\u00ac","\u20ac")
            }
        }

    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
