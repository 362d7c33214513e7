/*
 * Builds an information screen in which most entries open another screen when tapped. onCreate
 * inflates the layout and loads a banner ad only when Config.SHOW_PUB is true. It then wires each
 * EntryView: the coverage entry starts MapFreeActivity, the web entries start WebViewActivity, and
 * the document entries start PdfReaderActivity. Every web or document entry passes a title and a
 * URL from Constants under the ARG_TITLE and ARG_URL extras. The version entry opens nothing and
 * only shows a fixed subtitle.
 */
package com.drarivia.freemobilefree.infos

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.base.WebViewActivity
import com.drarivia.freemobilefree.map.MapFreeActivity
import com.drarivia.freemobilefree.pdf.PdfReaderActivity
import com.drarivia.freemobilefree.view.Config
import com.drarivia.freemobilefree.view.EntryView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class InfosActivity : AppCompatActivity() {

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before any findViewById below, or the lookups would find no
        // views.
        setContentView(R.layout.activity_infos)
        // The ad view is looked up and loaded only under this flag; otherwise it is left as the
        // layout defines it.
        if (Config.SHOW_PUB) {
            val adView = findViewById<AdView>(R.id.adView)
            val adRequest = AdRequest.Builder()
                .build()
            adView.loadAd(adRequest)
        }

        setTitle("Infos")
        findViewById<EntryView>(R.id.zoneCouverture).setOnClickListener {
            startActivity(Intent(this, MapFreeActivity::class.java))
        }
        // The version text is a literal here and does not follow the installed package's version.
        findViewById<EntryView>(R.id.version).setSubtitle("1.2.8")
        findViewById<EntryView>(R.id.faqApp).setOnClickListener {
            // The title and URL go to the next screen as extras under the shared Constants keys.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, "FAQ Application")
            intent.putExtra(Constants.ARG_URL, Constants.FAQ_APP_URL)
            startActivity(intent)
        }
        findViewById<EntryView>(R.id.faqFree).setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, "FAQ Free Mobile")
            intent.putExtra(Constants.ARG_URL, Constants.DEFAULT_FAQ_FREE_URL)
            startActivity(intent)
        }
        findViewById<EntryView>(R.id.tarifs).setOnClickListener {
            // Document entries use PdfReaderActivity with the same two extras as the web entries.
            val intent = Intent(this, PdfReaderActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, "Tarifs")
            intent.putExtra(Constants.ARG_URL, Constants.DEFAULT_TARIFS_URL)
            startActivity(intent)
        }
        findViewById<EntryView>(R.id.cgv).setOnClickListener {
            val intent = Intent(this, PdfReaderActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, "CGV")
            intent.putExtra(Constants.ARG_URL, Constants.DEFAULT_CGV_FREE_URL)
            startActivity(intent)
        }
        findViewById<EntryView>(R.id.cga).setOnClickListener {
            val intent = Intent(this, PdfReaderActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, "CGA")
            intent.putExtra(Constants.ARG_URL, Constants.DEFAULT_CGA_FREE_URL)
            startActivity(intent)
        }
        findViewById<EntryView>(R.id.partner3G).setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(Constants.ARG_TITLE, "Réseau 3G Free Mobile")
            intent.putExtra(Constants.ARG_URL, Constants.PARTNER_3G_NETWORK)
            startActivity(intent)
        }
    }
}
