/*
 * Shows swap history and, when there is an open position, that position's details, for a position
 * carried in the fragment arguments. navEntry stores the position as a parcelable model, and
 * positionModel reads it back. onCreateContent inflates the binding and creates two view models
 * from that model. It then connects each LiveData to an observer that writes into the binding. The
 * rates table's click goes to the position view model, whose schedule event drives the schedule
 * dialog, so back and close both hide that dialog first.
 */
package com.quavenor.portfolio.swap.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer

import com.quavenor.R
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.portfolio.position.Position
import com.quavenor.swap.ISwapHistoryModule
import com.quavenor.swap.schedule.SwapScheduleDialog

import unnamed.ClassNames
import unnamed.Constants
import unnamed.EmptyStateObserver
import unnamed.FragmentArgs
import unnamed.IQBottomSheetV2
import unnamed.InvestedObserver
import unnamed.NextSwapObserver
import unnamed.OpenPriceObserver
import unnamed.OpenTimeObserver
import unnamed.PnlColorObserver
import unnamed.PnlObserver
import unnamed.ProgressObserver
import unnamed.QuantityObserver
import unnamed.ScheduleClickListener
import unnamed.ScheduleDialogObserver
import unnamed.SwapHistoryAdapter
import unnamed.SwapHistoryBinding
import unnamed.SwapHistoryItemsObserver
import unnamed.SwapRateObserver
import unnamed.TotalSwapObserver
import unnamed.toPositionModel

/**
 * Render `Swap` information about opened positions
 *
 */
class SwapHistoryBottomSheet : IQBottomSheetV2(null) {

    /**
     * The companion itself is the ISwapHistoryModule implementation, building the entry that opens
     * this sheet tagged with the class's tag.
     */
    companion object : ISwapHistoryModule {
        override fun navEntry(position: Position): NavigatorEntry {
            val tag = ClassNames.tagOf(SwapHistoryBottomSheet::class)
            return NavigatorEntry.from(
                SwapHistoryBottomSheet::class.java,
                Bundle().apply {
                    // The key must match the one positionModel reads.
                    putParcelable("arg.positionModel", position.toPositionModel())
                },
                tag
            )
        }
    }

    /**
     * Re-read from the arguments on every access; if the parcelable is absent under that key, an
     * IllegalArgumentException is thrown instead of returning null.
     */
    val positionModel: PositionModel
        get() = FragmentArgs.requireArgs(this).getParcelable<PositionModel>("arg.positionModel")
            ?: throw IllegalArgumentException("Position required")

    override fun onCreateContent(container: MaxSizeFrameLayout): View {
        val binding = SwapHistoryBinding.inflate(LayoutInflater.from(container.context), container)
        // Both view models are obtained with the same position model, so the history list and the
        // position details describe one position.
        val model = SwapHistoryViewModel.get(this, positionModel)
        val position = SwapHistoryPositionViewModel.get(this, positionModel)
        val historyAdapter = SwapHistoryAdapter()

        with(binding) {
            swapHistoryList.adapter = historyAdapter

            // Every observer is bound to viewLifecycleOwner, so updates stop when the sheet's view
            // is destroyed, not when the fragment is.
            model.items().observe(viewLifecycleOwner, Observer(SwapHistoryItemsObserver(historyAdapter, 4)))
            model.totalSwap().observe(viewLifecycleOwner, Observer(TotalSwapObserver(binding, 10)))
            model.swapRate().observe(viewLifecycleOwner, Observer(SwapRateObserver(binding, 8)))
            model.nextSwap().observe(viewLifecycleOwner, Observer(NextSwapObserver(binding, 8)))
            model.progress().observe(viewLifecycleOwner, Observer(ProgressObserver(binding, 6)))
            model.emptyState().observe(viewLifecycleOwner, Observer(EmptyStateObserver(binding, 6)))

            // A tap on the rates table only goes to the position view model; the dialog opens when
            // its scheduleEvent emits and reaches ScheduleDialogObserver.
            swapRatesTable.setOnClickListener(ScheduleClickListener(position, 4))
            position.scheduleEvent().observe(
                viewLifecycleOwner,
                Observer(ScheduleDialogObserver(2, this@SwapHistoryBottomSheet, binding))
            )

            // Position-only fields are observed only when hasPosition is true; otherwise those
            // views keep whatever the layout gives them.
            if (position.hasPosition) {
                position.pnl().observe(viewLifecycleOwner, Observer(PnlObserver(binding, 7)))
                position.openPrice().observe(viewLifecycleOwner, Observer(OpenPriceObserver(binding, 8)))
                // pnl is observed a second time so that its value and its colour are applied by
                // separate observers.
                position.pnl().observe(viewLifecycleOwner, Observer(PnlColorObserver(binding, 7)))
                position.quantity().observe(viewLifecycleOwner, Observer(QuantityObserver(binding, 4)))
                position.invested().observe(viewLifecycleOwner, Observer(InvestedObserver(binding, 5)))
                position.openTime().observe(viewLifecycleOwner, Observer(OpenTimeObserver(binding, 6)))
                // The start drawable is the green call triangle when isCall, else the red put
                // triangle; zeros leave the other three sides without a drawable.
                positionTitle.setCompoundDrawablesWithIntrinsicBounds(
                    if (position.isCall) R.drawable.ic_call_triangle_green else R.drawable.ic_put_triangle_red,
                    0, 0, 0
                )
            }

            subTitle.text = positionModel.id.toString()
            Constants.bindText(swapHint, model.hint())
        }

        // Analytics events are tied to the sheet's own lifecycle rather than the view's.
        addLifecycleObserver(AnalyticsLifecycleObserver(model.analyticsEvent()))
        return binding.root
    }

    override fun peekHeight(): Int = 0

    override fun onBackPressed(): Boolean {
        // If hiding the schedule dialog returns true, back handling stops there; only a false
        // result falls through to the sheet's default behaviour.
        return SwapScheduleDialog.hide(childFragmentManager) || super.onBackPressed()
    }

    /**
     * Unlike back, the hide result is ignored: the dialog is dismissed and this sheet is popped
     * from the parent's back stack in one step.
     */
    override fun close() {
        SwapScheduleDialog.hide(childFragmentManager)
        parentFragmentManager.popBackStack()
    }
}
