/*
 * Downloads a PDF and renders it in a PDFView, with a banner ad on the same screen. onCreate sets
 * up the action bar and the ad, then reads the title and URL from the intent extras. When extras
 * exist, it shows the progress bar and calls downloadPdf. The download goes through FreeService on
 * the io scheduler and is delivered on the main thread. Its subscription is added to the inherited
 * compositeDisposable.
 */
package com.drarivia.freemobilefree.pdf

import android.support.design.widget.Snackbar
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.base.BaseActivity
import com.drarivia.freemobilefree.network.FreeService
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class PdfReaderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf_reader)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayShowCustomEnabled(true)
            setIcon(R.drawable.toolbar_icon)
            setDisplayShowTitleEnabled(false)
        }

        val adView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        // Without extras nothing is downloaded, and the progress bar keeps the visibility set in
        // the layout.
        intent.extras?.let {
            title = it.getString(Constants.ARG_TITLE)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            downloadPdf(it.getString(Constants.ARG_URL))
        }
    }

    private fun downloadPdf(url: String?) {
        // A null URL starts no request, so the progress bar stays shown.
        url?.let {
            compositeDisposable.add(
                    FreeService.Factory.create()
                            .downloadFile(url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableObserver<ResponseBody>() {
                                override fun onComplete() {
                                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                }
                                override fun onNext(responseBody: ResponseBody) {
                                    // The response body is streamed straight into the PDFView;
                                    // progress is hidden later, in onComplete.
                                    findViewById<PDFView>(R.id.pdfView).fromStream(responseBody.byteStream()).load()
                                }
                                override fun onError(e: Throwable) {
                                    // On failure, a short Snackbar anchored to the PDF view shows
                                    // the error message, and progress is hidden.
                                    Snackbar.make(findViewById(R.id.pdfView), e.localizedMessage, Snackbar.LENGTH_SHORT).show()
                                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                }
                            })
            )
        }
    }
}
