/*
 * Shows the VIP manager education screen: it inflates its layout, finds the close button and the
 * list by id, and throws an exception naming the first one that is missing. The list gets a
 * vertical layout with spacing and section decorations. The screen then watches the activity-wide
 * VipManagerViewModel's contact info for as long as its view lives. A duration tracker starts in
 * onCreateView and finishes in onDestroyView, so each created view is timed once, and back presses
 * pop the navigator's stack and are reported as handled.
 */
package com.quavenor.vip

import analytics.DurationTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.navigation.NavigatorEntry
import fragments.BaseFragment
import vipui.CloseClickListener
import vipui.ContactInfoObserver
import vipui.SectionDecoration
import unnamed.SpaceItemDecoration
import bindings.PortfolioManager
import navigatorentries.NavigatorFactory
import extensions.FragmentExtensions

/**
 * Feature: VIP manager
 *
 * Fragment that show educational vip manager info
 */
class VipEducationFragment : BaseFragment() {
    companion object {
        /**
         * Entry through which the navigator opens this screen.
         */
        fun navEntry(): NavigatorEntry = NavigatorFactory.createEntry(
            VipEducationFragment::class.java,
            NavigatorEntry.Companion,
            VipEducationFragment::class.java,
            null
        )
    }

    /**
     * Assigned in inflateContent only when both required views are found; reading it before then
     * throws for an uninitialised lateinit.
     */
    private lateinit var binding: PortfolioManager
    /**
     * Null until onCreateView runs; each new view replaces it with a fresh tracker.
     */
    private var educationEvent: DurationTracker? = null

    /**
     * Returns true so the press counts as handled once the stack has been popped.
     */
    override fun onBackPressed(): Boolean {
        FragmentExtensions.navigator(this).popBackStack()
        return true
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_vip_education, container, false)
        // id of the first required view that could not be found
        var missingId = R.id.close_button
        val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
        if (closeButton != null) {
            // Moved on before the next lookup so the error names the right view: with the close
            // button found but the list missing, the message names content_list.
            missingId = R.id.content_list
            val contentList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.content_list)
            if (contentList != null) {
                // The cast needs the layout's root to be a LinearLayout; any other root throws
                // ClassCastException here.
                binding = PortfolioManager(view as LinearLayout, closeButton, contentList)
                closeButton.setOnClickListener(CloseClickListener(this))

                // content
                binding.contentList.apply {
                    layoutManager = LinearLayoutManager(this@VipEducationFragment.context)
                    // The adapter's item changes do not resize the RecyclerView itself, so it can
                    // skip a relayout of its own size.
                    setHasFixedSize(true)
                    addItemDecoration(
                        SpaceItemDecoration(
                            FragmentExtensions.context(this@VipEducationFragment).resources
                                .getDimensionPixelOffset(R.dimen.dp20)
                        )
                    )
                    addItemDecoration(SectionDecoration())
                }

                // Scoped to the activity, so this fragment shares the instance and its single
                // contact-info request with other screens of the same activity.
                val viewModel = VipManagerViewModel.get(FragmentExtensions.activity(this))
                // Bound to viewLifecycleOwner, so the observer is removed with the view and a
                // recreated view does not leave an old one behind.
                viewModel.contactInfo.observe(viewLifecycleOwner, ContactInfoObserver(this))
                return binding.root
            }
        }
        // Reached only when one of the two lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getScreenName(): String = "vip-education-opened"

    override fun getDesiredHeight(): Int = resources.getDimensionPixelSize(R.dimen.dp450)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Started before super.onCreateView so the timing covers building the view.
        educationEvent = CoreServices.analytics().trackDuration("vip-manager-education_show")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The safe call covers a view destroyed before any tracker was created.
        educationEvent?.finish()
        super.onDestroyView()
    }
}
