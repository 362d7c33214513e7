/*
 * Holds one JSON object read with Gson: mostly string fields, plus the icones, values and titles
 * grids of strings and a flat sections list.
 */
package com.drarivia.freemobilefree.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches each JSON key to the property name exactly, so keys such as Telephone or MaxData
 * keep their capital letters; only the four annotated arrays are read from differently spelled
 * keys. Every property is nullable because Gson leaves a property null when its key is missing.
 */
data class Conso (
    @SerializedName("Icones") val icones: Array<Array<String>>?,
    val res: String?,
    val enSwelen: String?,
    val Telephone: String?,
    val alertShowBlockApp: String?,
    val adBannerSrc: String?,
    val adInterstitialSrc: String?,
    val detailConsoUrl: String?,
    val networkStatusKeepDivJsCode: String?,
    val MaxData: String?,
    val OfferType: String?,
    val ConsoDate: String?,
    val messagesUrl: String?,
    @SerializedName("Values") val values: Array<Array<String>>?,
    val cgvUrl: String?,
    val detailDoms: String?,
    val suiviConsoUrl: String?,
    val networkStatusUrl: String?,
    @SerializedName("Sections") val sections: Array<String>?,
    val factureUrl: String?,
    val tarifsUrl: String?,
    val Name: String?,
    val faqUrl: String?,
    val adSource: String?,
    val adsenseBannerIdStr: String?,
    val alertShow: String?,
    val alertShowWithLink: String?,
    val adsenseAppIdStr: String?,
    val cgaUrl: String?,
    val showPlot: String?,
    @SerializedName("Titles") val titles: Array<Array<String>>?,
    val adsenseInterstitialIdStr: String?
)
