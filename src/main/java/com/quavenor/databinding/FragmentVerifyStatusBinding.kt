/*
 * Binds the verify-status layout to typed fields. inflate builds the view tree without attaching
 * it, optionally adds it to the parent, then hands the view to bind. bind looks up the content and
 * footer children by id. If either child is missing, bind throws NullPointerException naming its
 * id, so the layout must keep both ids and a LinearLayout root.
 */
package com.quavenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** The binding the Android build makes for res/layout/fragment_verify_status.xml. */
class FragmentVerifyStatusBinding private constructor(
    override val root: LinearLayout,
    @JvmField val content: LinearLayout,
    @JvmField val footerContainer: FrameLayout,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVerifyStatusBinding {
            // Inflating with attach set to false returns the inflated root rather than the parent,
            // and that root is what bind casts.
            val view = inflater.inflate(R.layout.fragment_verify_status, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentVerifyStatusBinding {
            val content = ViewBindings.findChildViewById<LinearLayout>(view, R.id.content)
                ?: throw NullPointerException("Missing required view with ID: content")
            val footer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.footerContainer)
                ?: throw NullPointerException("Missing required view with ID: footerContainer")
            return FragmentVerifyStatusBinding(view as LinearLayout, content, footer)
        }
    }
}
