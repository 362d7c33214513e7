/*
 * Adds a fixed bottom gap of padding pixels under each RecyclerView item.
 */
package com.drarivia.freemobilefree.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ListItemDecoration(val padding: Int): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the bottom is set, and super leaves the other sides at zero.
        outRect?.bottom = padding
    }

}
