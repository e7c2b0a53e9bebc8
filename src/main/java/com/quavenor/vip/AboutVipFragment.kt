/*
 * Shows the VIP manager's "about" panel. onCreateView starts a timed analytics event, and
 * onDestroyView finishes it. createContentView inflates the layout, checks that the call button,
 * close button and content list exist, wires their clicks and sets the list up as a three-column
 * grid. Contact info comes from the view model fetched with the activity, so other screens of that
 * activity share it, and it is observed only while this view exists. Closing by button or by back
 * press logs the same close event and pops the parent back stack.
 */
package com.quavenor.vip

import analytics.DurationTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.AboutCallClickListener
import unnamed.AboutContactObserver
import unnamed.ContentPanelFragment
import unnamed.ErrorLogger
import unnamed.MultiSelectionBinding
import unnamed.NavigatorEntries
import unnamed.VipContentSpanSizeLookup

class AboutVipFragment : ContentPanelFragment() {
    companion object {
        val TAG = "javaClass"

        fun navEntry(): NavigatorEntry = NavigatorEntries.create(
            AboutVipFragment::class.java,
            NavigatorEntry.Companion,
            AboutVipFragment::class.java,
            null
        )
    }

    override val openedEventName: String = "vip-about-opened"

    lateinit var binding: MultiSelectionBinding
    var showEvent: DurationTracker? = null

    /**
     * Returns true so the back press counts as handled here; the panel leaves by popping the
     * parent back stack instead.
     */
    override fun handleBackPressed(): Boolean {
        Analytics.tracker().trackEvent("vip-manager-about_close")
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Started before delegating to the base class, so the timed event covers the whole life of
        // the view until onDestroyView finishes it.
        showEvent = Analytics.tracker().startTimedEvent("vip-manager-about_show")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createContentView(inflater: LayoutInflater, parent: FrameLayout): LinearLayout? {
        val view = inflater.inflate(R.layout.fragment_vip_about, parent, false)

        // id of the view that is looked up next, reported if the layout lacks it
        var missingId = R.id.call_button
        val callButton = ViewBindings.findChildViewById<ImageView>(view, R.id.call_button)
        if (callButton != null) {
            missingId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
            if (closeButton != null) {
                missingId = R.id.content_list
                val contentList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.content_list)
                if (contentList != null) {
                    // The cast assumes the layout root is a LinearLayout. The binding is set only
                    // when all three views were found, so the lateinit binding stays unset on the
                    // null return below.
                    binding = MultiSelectionBinding(callButton, closeButton, view as LinearLayout, contentList)

                    closeButton.setOnClickListener {
                        Analytics.tracker().trackEvent("vip-manager-about_close")
                        parentFragmentManager.popBackStack()
                    }

                    (binding.button as ImageView).setOnClickListener(AboutCallClickListener(this, 0))

                    (binding.list as RecyclerView).run {
                        // Three spans per row; the span size lookup decides how many of them each
                        // item takes.
                        val glm = GridLayoutManager(context, 3)
                        glm.spanSizeLookup = VipContentSpanSizeLookup()
                        layoutManager = glm
                        setHasFixedSize(true)
                    }

                    VipManagerViewModel.get(requireActivity()).run {
                        // Observing with viewLifecycleOwner ties the observer to this view, so it
                        // stops when the view is destroyed and is added again for each new view.
                        contactInfo.observe(viewLifecycleOwner, AboutContactObserver(this@AboutVipFragment, 0))
                    }

                    return binding.root as LinearLayout
                }
            }
        }
        // Reached when any lookup fails; missingId then holds the id of the first absent view, and
        // returning null leaves the panel without content.
        ErrorLogger.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun getPreferredHeight(): Int = resources.getDimensionPixelSize(R.dimen.dp450)

    override fun onDestroyView() {
        showEvent?.finish()
        super.onDestroyView()
    }
}
