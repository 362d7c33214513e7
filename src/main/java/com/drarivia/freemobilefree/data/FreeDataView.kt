/*
 * Declares the callbacks a screen implements so loading code can drive its WebView, show progress
 * and loading state, and report success, errors or alerts.
 */
package com.drarivia.freemobilefree.data

import android.webkit.WebView

interface FreeDataView {
    fun showLoading()
    fun loadInWebview(url:String?)
    fun hideLoading()
    fun getWebview(): WebView
    fun updateProgressMessage(message:String)
    fun showSuccessPopup(title:String, content: String)
    fun showErrorPopup(title:String, content: String, onClick: ()->Unit)
    fun showAlert(error: String)
    fun onDataLoaded()
}
