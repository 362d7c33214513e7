/*
 * Lists DataManager.sharedInstance.options by setting a TitleValueHtmlAdapter over them on the
 * RecyclerView that BaseListActivity passes to setAdapter.
 */
package com.drarivia.freemobilefree.options

import android.support.v7.widget.RecyclerView
import com.drarivia.freemobilefree.base.BaseListActivity
import com.drarivia.freemobilefree.base.TitleValueHtmlAdapter
import com.drarivia.freemobilefree.manager.DataManager

class OptionsActivity : BaseListActivity() {

    override fun setAdapter(recyclerView: RecyclerView) {
        recyclerView.apply {
            adapter = TitleValueHtmlAdapter(DataManager.sharedInstance.options)
        }
    }
}
