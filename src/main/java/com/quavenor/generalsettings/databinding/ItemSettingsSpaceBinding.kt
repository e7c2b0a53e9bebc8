/*
 * View binding for the settings list's spacer row; it exposes only the inflated root, with no
 * child views.
 */
package com.quavenor.generalsettings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_settings_space`. */
class ItemSettingsSpaceBinding private constructor(
    override val root: View,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingsSpaceBinding {
            // Inflated unattached so the root takes layout params from parent; it is added by hand
            // only when asked and a parent is given.
            val root = inflater.inflate(R.layout.item_settings_space, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemSettingsSpaceBinding = ItemSettingsSpaceBinding(
            view,
        )
    }
}
