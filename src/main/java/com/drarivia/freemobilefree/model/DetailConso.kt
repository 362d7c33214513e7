/*
 * Holds a call count, a result string, an optional table of string rows and a price string, with
 * no logic of its own.
 */
package com.drarivia.freemobilefree.model

data class DetailConso(
                       val totalNbCall: Int,
                       val res: String,
                       val mainArray: Array<Array<String>>?,
                       val totalPrice: String) {

}
