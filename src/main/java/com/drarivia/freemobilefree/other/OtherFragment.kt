/*
 * Shows a menu screen from the fragment_other layout and loads a banner ad into it. onCreateView
 * inflates the layout, then onViewCreated looks up views by id and wires their click listeners.
 * Three LinearLayout rows each start one activity (options, services or infos) by explicit Intent.
 * The comparator entry instead opens an external URL. Every lookup runs after inflation, so each
 * id must exist in fragment_other.
 */
package com.drarivia.freemobilefree.other

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.infos.InfosActivity
import com.drarivia.freemobilefree.options.OptionsActivity
import com.drarivia.freemobilefree.services.ServicesActivity
import com.drarivia.freemobilefree.view.EntryView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class OtherFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_other, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // this.view is the layout returned by onCreateView, so these lookups search
        // fragment_other.
        val adView = this.view!!.findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        this.view!!.findViewById<LinearLayout>(R.id.layoutOptions).setOnClickListener {
            startActivity(Intent(activity, OptionsActivity::class.java))
        }

        this.view!!.findViewById<LinearLayout>(R.id.layoutServices).setOnClickListener {
            startActivity(Intent(activity, ServicesActivity::class.java))
        }

        this.view!!.findViewById<LinearLayout>(R.id.layoutInfos).setOnClickListener {
            startActivity(Intent(activity, InfosActivity::class.java))
        }

        // The comparator entry opens Constants.MON_FORFAIT_URL in whichever app handles
        // ACTION_VIEW.
        this.view!!.findViewById<EntryView>(R.id.comparator).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MON_FORFAIT_URL)))
        }
    }

}
