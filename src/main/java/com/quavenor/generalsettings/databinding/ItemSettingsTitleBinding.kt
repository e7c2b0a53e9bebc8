/*
 * Holds the inflated item_settings_title view and its title text view, so callers don't repeat the
 * lookup; inflate and direct binding both end in bind.
 */
package com.quavenor.generalsettings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_settings_title`. */
class ItemSettingsTitleBinding private constructor(
    override val root: View,
    @JvmField val title: android.widget.TextView,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingsTitleBinding {
            // Inflating with attachToParent false returns the item's own view rather than the
            // parent, which is the view bind has to search for the title.
            val root = inflater.inflate(R.layout.item_settings_title, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemSettingsTitleBinding = ItemSettingsTitleBinding(
            view,
            view.findViewById<View>(R.id.title) as android.widget.TextView,
        )
    }
}
