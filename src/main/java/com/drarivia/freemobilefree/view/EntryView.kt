/*
 * A LinearLayout row that inflates view_entry into itself and shows a title, a subtitle, an
 * optional icon and an optional arrow. The init block copies the EntryView XML attributes into
 * private fields and recycles the TypedArray. Only then does it inflate the layout and touch
 * tvTitle, ivIcon and the other child views, which exist only after inflation. Later setters write
 * straight to those child views and leave the private fields untouched.
 */
package com.drarivia.freemobilefree.view

import android.content.Context
import android.content.res.TypedArray
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.utils.ImageUtils
import kotlinx.android.synthetic.main.view_entry.view.*

class EntryView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    private var title: String? = ""
    private var subtitle: String? = ""
    private var icon = 0
    private var titleColor = 0
    private var subtitleColor = 0
    private var showArrow = false
    private var singleLine = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    init {

        val theme = context.theme
        // If the context has no theme, ta stays null, so no attributes are read and every field
        // keeps its default.
        var ta: TypedArray? = null;
        if (theme != null) {
            ta = theme.obtainStyledAttributes(attrs, R.styleable.EntryView, 0, 0)
        }

        ta?.let {
            title = it.getString(R.styleable.EntryView_title)
            subtitle = it.getString(R.styleable.EntryView_subtitle)
            // This is 0 when the attribute is absent, and the icon > 0 check after inflation then
            // hides ivIcon with GONE.
            icon = it.getResourceId(R.styleable.EntryView_icon, 0)
            // Both text colors fall back to the app's black color resource when the attribute is
            // not set.
            titleColor = it.getColor(R.styleable.EntryView_titleColor, ContextCompat.getColor(context, R.color.black))
            subtitleColor = it.getColor(R.styleable.EntryView_subtitleColor, ContextCompat.getColor(context, R.color.black))
            showArrow = it.getBoolean(R.styleable.EntryView_showArrow, false)
            singleLine = it.getBoolean(R.styleable.EntryView_singleLine, false)
            it.recycle()
        }


        View.inflate(context, R.layout.view_entry, this)


        tvTitle.text = title
        tvSubtitle.text = subtitle
        if (icon > 0) {
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageResource(icon)
        } else {
            ivIcon.visibility = View.GONE
        }

        tvTitle.setTextColor(titleColor)
        tvSubtitle.setTextColor(subtitleColor)

        if (showArrow) ivArrow.visibility = View.VISIBLE else ivArrow.visibility = View.GONE

        // With singleLine the subtitle is hidden entirely, so only the title shows text.
        if (singleLine) tvSubtitle.visibility = View.GONE else tvSubtitle.visibility = View.VISIBLE

    }


    fun configure(label: String, value: String) {
        tvTitle.text = label
        tvSubtitle.text = value
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    fun setSubtitle(subtitle: String?) {
        tvSubtitle.text = subtitle
    }

    fun setValue(value: String?) {
        tvValue.text = value
    }

    fun setIcon(res: Int) {
        ivIcon.setImageResource(res)
    }

    fun setIcon(url: String?) {
        ImageUtils.load(url, ivIcon)
    }

    fun showArrow(value: Boolean) {
        ivArrow.visibility = if (value) View.VISIBLE else View.GONE
    }
}
