package com.quavenor.fragment.rightpanel.margin.expirations

import unnamed.DelegatesAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.fragment.rightpanel.margin.MarginRightPanelViewModel
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.instrument.fragment.InstrumentFragment
import databinding.FragmentMarginForexExpirationsBinding
import unnamed.ClassNames
import ext.FragmentExt
import items.ExpirationItem
import mi.TransitionAnimatable

/**
 * Screen for select forex expiration
 *
 * @see MarginRightPanelViewModel ViewModel for interacting with this screen
 */
class MarginForexExpirationsFragment : IQFragment(R.layout.fragment_margin_forex_expirations) {

    // ViewModel taken from the opened instrument screen
    lateinit var viewModel: MarginRightPanelViewModel

    /**
     * The controller runs only while the screen is visible. Every start is matched by the stop in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        if (::viewModel.isInitialized) viewModel.expirationsController.start()
    }

    override fun onStop() {
        if (::viewModel.isInitialized) viewModel.expirationsController.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Search previous opened instrument fragment and get ViewModel from it, close the screen otherwise.
         */
        FragmentExt.hostFragmentManager(this)
            .fragments.firstOrNull { it is TradeFragment }
            ?.run {
                // Only the first TradeFragment and its first InstrumentFragment child are
                // searched. The inner close() runs only when no InstrumentFragment is found,
                // because apply returns the non-null fragment.
                childFragmentManager?.fragments?.firstOrNull { it is InstrumentFragment }?.apply {
                    viewModel = MarginRightPanelViewModel.get(this)
                } ?: run { close(); return }
            } ?: run { close(); return }

        //Create adapter
        val adapter = DelegatesAdapter<ExpirationItem>(0).apply {
            // Each holder gets the selection function, so tapping an item both selects it and
            // closes the screen.
            addDelegate(IQAdapterDelegate(R.layout.i_margin_forex_expiration_item) { ExpirationsItemHolder(it, this@MarginForexExpirationsFragment::ExpirationSelectedFunction) })
        }
        //Render
        FragmentMarginForexExpirationsBinding.bind(view).apply {
            //change top margin from argument
            (root.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                FragmentExt.requireArgs(this@MarginForexExpirationsFragment).getInt(ARG_POSITION)
            //start fully transparent
            this.root.alpha = 0f
            // The adapter is attached before observing, so the first list submitted renders into
            // it.
            this.recyclerView.adapter = adapter
            //pass onclick listener to close screen
            this.closeTouchBg.setOnClickListener { close() }
            //subscribe on data from ViewModel
            viewModel.expirationsController.expirations
                .observe(viewLifecycleOwner) { adapter.submitList(it) }
        }
    }

    /**
     * Screen opens and closes with a circular popup transition.
     */
    override fun createTransitionAnimatable(): TransitionAnimatable = FragmentTransitionProvider.getCircularPopupProvider(this)

    /**
     * Function for process "expiration-selected" message
     */
    internal fun ExpirationSelectedFunction(item: ExpirationItem) = with(viewModel) {
        // The choice is passed to the controller before the screen closes.
        expirationsController.select(item)
        close()
    }

    /**
     * Companion object with factory of the navigation entry
     * @see NavigatorEntry
     */
    companion object {
        /**
         * Same key is written by navEntry and read in onViewCreated. If the key is absent, getInt
         * gives 0, so there is no top margin.
         */
        private const val ARG_POSITION = "arg_pos"
        fun navEntry(yPos: Int): NavigatorEntry = NavigatorEntry.from(
            MarginForexExpirationsFragment::class.java,
            Bundle().apply {
                // yPos becomes the root's top margin in onViewCreated.
                putInt(ARG_POSITION, yPos)
            }, ClassNames.nameOf(MarginForexExpirationsFragment::class)
        )
    }
}
