/*
 * Shows one row per title from a TitleValueHtml, with an arrow and a status line in French. The
 * status is green when the row's value is option_On and red otherwise. Tapping a row opens
 * WebViewActivity with that row's title and HTML. A null data object gives an empty list.
 */
package com.drarivia.freemobilefree.base

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.model.TitleValueHtml

class TitleValueHtmlAdapter(val data: TitleValueHtml?) : RecyclerView.Adapter<TitleValueHtmlAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_entry, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count comes from titles alone, but values and htmlContent are read at the same
     * positions, so they need at least as many entries as titles.
     */
    override fun getItemCount() = data?.titles?.size ?: 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = holder.itemView
        v.findViewById<TextView>(R.id.tvTitle).text = data?.titles?.get(position) ?: ""
        val value = data?.values?.get(position) ?: ""
        /**
         * Any other value, including a missing one that becomes an empty string, shows the
         * disabled text in red.
         */
        if (value == "option_On") {
            v.findViewById<TextView>(R.id.tvSubtitle).text = "Activé - Cliquez pour configurer"
            v.findViewById<TextView>(R.id.tvSubtitle).setTextColor(ContextCompat.getColor(v.context, R.color.green))
        } else {
            v.findViewById<TextView>(R.id.tvSubtitle).text = "Désactivé - Cliquez pour configurer"
            v.findViewById<TextView>(R.id.tvSubtitle).setTextColor(ContextCompat.getColor(v.context, R.color.red))
        }
        v.findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE
        v.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE

        /**
         * The listener keeps the position from this bind, and a rebound holder gets a new listener
         * with its new position.
         */
        v.setOnClickListener {
            val context = v.context
            val intent = Intent(v.context, WebViewActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, data?.titles?.get(position) ?: "")
            intent.putExtra(Constants.ARG_HTML, data?.htmlContent?.get(position) ?: "")
            context.startActivity(intent)
        }
    }

}
