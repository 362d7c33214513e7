/*
 * Holds two fixed boolean flags, read through the companion object without an instance.
 */
package com.drarivia.freemobilefree.view

class Config {

    companion object {
        val SHOW_PUB = true
        val SHOW_WEBVIEW = false
    }
}
