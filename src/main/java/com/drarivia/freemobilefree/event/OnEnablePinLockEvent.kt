package com.drarivia.freemobilefree.event

/**
 * Asks AccountFragment to open the PIN screen, to set the PIN or to change it.
 */
class OnEnablePinLockEvent
