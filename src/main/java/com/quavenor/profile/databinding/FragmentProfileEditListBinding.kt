/*
 * Inflates fragment_profile_edit_list and finds its apply, items and titleBar views. It throws if
 * the root is not a LinearLayout or if any of those ids is missing.
 */
package com.quavenor.profile.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.profile.R

/** Binding of fragment_profile_edit_list (as the Android build would generate it). */
class FragmentProfileEditListBinding(
    override val root: LinearLayout,
    val apply: View,
    val items: RecyclerView,
    val titleBar: TitleBar
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentProfileEditListBinding {
            // With attachToParent set, inflate returns the parent, so the new root is taken as the
            // parent's last child, the one just added; otherwise inflate returns the layout's own
            // root.
            val root = inflater.inflate(R.layout.fragment_profile_edit_list, parent, attachToParent)
                .let { if (attachToParent) (it as ViewGroup).getChildAt(it.childCount - 1) else it } as LinearLayout
            // The !! operators throw NullPointerException as soon as the layout lacks one of these
            // ids.
            return FragmentProfileEditListBinding(root, root.findViewById<View>(R.id.apply)!!, root.findViewById<RecyclerView>(R.id.items)!!, root.findViewById<TitleBar>(R.id.titleBar)!!)
        }
    }
}
