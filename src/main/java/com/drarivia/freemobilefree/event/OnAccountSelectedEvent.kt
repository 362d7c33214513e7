/*
 * Event object that carries the id of a selected account, which may be null.
 */
package com.drarivia.freemobilefree.event

class OnAccountSelectedEvent(val id: String?)
