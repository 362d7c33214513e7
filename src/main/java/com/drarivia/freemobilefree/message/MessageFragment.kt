/*
 * An empty support-library fragment that adds nothing to the base Fragment.
 */
package com.drarivia.freemobilefree.message

import android.support.v4.app.Fragment

class MessageFragment : Fragment() {
}
