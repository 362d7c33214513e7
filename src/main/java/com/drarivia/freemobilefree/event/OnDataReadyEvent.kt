/*
 * Event that carries which of the two Type values now has its data ready.
 */
package com.drarivia.freemobilefree.event

class OnDataReadyEvent(val type: Type) {
    enum class Type {
        CONSO,
        DETAIL_CONSO
    }
}
