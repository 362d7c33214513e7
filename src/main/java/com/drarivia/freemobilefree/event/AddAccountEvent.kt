package com.drarivia.freemobilefree.event

/**
 * Asks AccountFragment to open AddAccountActivity.
 */
class AddAccountEvent
