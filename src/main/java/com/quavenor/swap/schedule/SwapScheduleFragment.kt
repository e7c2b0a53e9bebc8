/*
 * Shows the swap fee schedule for an asset passed in the arguments. `onViewCreated` checks that
 * the required views exist, then gets the view model, gives it the asset and starts the fee
 * subscription. It then attaches a delegates adapter that uses PercentFeeDelegate and replaces the
 * rows whenever `feeLiveData` emits. If no asset argument is present, nothing is wired up and the
 * list stays empty.
 */
package com.quavenor.swap.schedule

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.recyclerview.adapter.createDelegatesAdapter
import unnamed.ErrorLogger

class SwapScheduleFragment : IQFragment(R.layout.fragment_swap_schedule) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every required child view must be present; the id of the first missing one is reported
        var missingId = R.id.overnightFundingDescription
        if (ViewBindings.findChildViewById<TextView>(view, R.id.overnightFundingDescription) != null) {
            missingId = R.id.positiveOvernightDescription
            if (ViewBindings.findChildViewById<TextView>(view, R.id.positiveOvernightDescription) != null) {
                missingId = R.id.scheduleList
                val scheduleList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.scheduleList)
                if (scheduleList != null) {
                    missingId = R.id.titleContainer
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.titleContainer) != null) {
                        // This cast asserts that the layout's root is a ConstraintLayout and
                        // throws if it is not.
                        view as ConstraintLayout
                        val viewModel = SwapScheduleViewModel.get(this)
                        viewModel.apply {
                            // A missing or unreadable asset argument skips the whole block without
                            // reporting anything.
                            arguments?.getParcelable<Asset>(ARGUMENT_ASSET)?.let { asset ->
                                setParams(asset, 1, 0.0, false, null)
                                // Called after `setParams`, so the view model already holds the
                                // asset when the fee subscription starts.
                                subscribeFee()

                                val delegates = createDelegatesAdapter(PercentFeeDelegate())
                                scheduleList.adapter = delegates

                                // A null emission or null `items` turns into an empty list, which
                                // clears the rows. The observer is tied to the view's lifecycle.
                                feeLiveData.observe(viewLifecycleOwner, Observer { delegates.setItems(it?.items.orEmpty()) })
                            }
                        }
                        // This return skips the missing-view report below once every lookup has
                        // succeeded.
                        return
                    }
                }
            }
        }
        // Reached only when a lookup failed, with `missingId` naming the first view not found.
        ErrorLogger.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        private const val ARGUMENT_ASSET = "asset"

        /**
         * The asset is stored under ARGUMENT_ASSET, the same key that `onViewCreated` reads back.
         */
        fun navEntry(asset: Asset): NavigatorEntry = NavigatorEntry.from(
            SwapScheduleFragment::class.java,
            Bundle().apply {
                putParcelable(ARGUMENT_ASSET, asset)
            }
        )
    }
}
