/*
 * View binding for the margin settings row, which holds a title, a description, a toggle and a
 * progress bar.
 */
package com.quavenor.generalsettings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_settings_margin`. */
class ItemSettingsMarginBinding private constructor(
    override val root: View,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val toggle: CompoundButton,
    @JvmField val progress: ProgressBar,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingsMarginBinding {
            // The view is always inflated unattached, so it takes layout params from parent. It is
            // added by hand only when asked; with a null parent and attachToParent set, nothing is
            // added.
            val root = inflater.inflate(R.layout.item_settings_margin, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each cast throws if the layout lacks the id or the view there has another type.
         */
        @JvmStatic
        fun bind(view: View): ItemSettingsMarginBinding = ItemSettingsMarginBinding(
            view,
            view.findViewById<View>(R.id.title) as TextView,
            view.findViewById<View>(R.id.description) as TextView,
            view.findViewById<View>(R.id.toggle) as CompoundButton,
            view.findViewById<View>(R.id.progress) as ProgressBar,
        )
    }
}
