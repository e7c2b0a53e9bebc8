/*
 * A hand-written view binding for the signals list's title row, whose root is itself the TextView;
 * inflate creates the row and bind wraps one that already exists.
 */
package com.quavenor.signals

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The title row of the signals list (signal_title). */
class SignalTitleBinding private constructor(override val root: TextView) : ViewBinding {

    val title: TextView get() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignalTitleBinding {
            // Inflated with attach set to false so the parent supplies the layout params; a root
            // that is not a TextView fails the cast.
            val view = inflater.inflate(R.layout.signal_title, parent, false) as TextView
            // With a null parent nothing is added, even when attaching is asked.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: TextView): SignalTitleBinding = SignalTitleBinding(view)
    }
}

/** A title row of the signals list. */
data class SignalTitleItem(val title: CharSequence)
