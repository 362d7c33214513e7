/*
 * Event that carries a stop flag; as a data class it compares by value.
 */
package com.drarivia.freemobilefree.event

data class OnRefreshEvent(val stop: Boolean)
