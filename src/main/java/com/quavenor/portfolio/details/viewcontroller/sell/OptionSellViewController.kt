/*
 * Shows sell and open more buttons for an open option position and handles rollover. A sell click
 * starts either a rollover sell or a plain sell, depending on the latest order details. The
 * binding is inflated in the constructor, and onViewCreated wires one shared click listener, tints
 * the progress bar and observes orderDetails. Each non-null details update sets the sell button's
 * enabled state, label, loading indicator and rollover status. It is then stored in lastState,
 * which the click listener reads on the next click.
 */
package com.quavenor.portfolio.details.viewcontroller.sell

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import unnamed.ClickListener
import com.quavenor.core.ext.colorOf
import com.quavenor.core.ext.isTrue
import com.quavenor.core.ext.setVisible
import com.quavenor.core.ext.setVisibleOrGone
import com.quavenor.dialogs.rollover.RolloverDialogs
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.details.viewcontroller.body.ViewControllerBodyUtils
import controller.BodyViewController
import details.OrderDetails
import sn.OptionSellBinding
import ue.ViewAlphaHelper
import unnamed.ClickAnimations

class OptionSellViewController(fragment: PortfolioDetailsFragment, container: ViewGroup) :
    BodyViewController(
        fragment,
        ViewControllerBodyUtils.createBody(fragment, "fragment", container, "container")
    ) {

    private val binding = inflateBinding(fragment, container)

    /**
     * Holds the last non-null OrderDetails seen by the observer. It is null until the first
     * update, and only the sell click branch reads it.
     */
    private var lastState: OrderDetails? = null

    override val rootView get() = binding.root

    // Inflates the sell buttons layout; every required child view has to be present
    private fun inflateBinding(fragment: PortfolioDetailsFragment, container: ViewGroup): OptionSellBinding {
        val view = fragment.layoutInflater.inflate(
            R.layout.portfolio_details_sell_open_position_option,
            container,
            false
        )
        // id tracks the child being looked up, so the exception names the first missing one; for
        // example, if only rolloverActivatedStatus is absent, the message names
        // R.id.rolloverActivatedStatus.
        var id = R.id.btnOpenMore
        val btnOpenMore = ViewBindings.findChildViewById<TextView>(view, R.id.btnOpenMore)
        if (btnOpenMore != null) {
            id = R.id.btnSell
            val btnSell = ViewBindings.findChildViewById<FrameLayout>(view, R.id.btnSell)
            if (btnSell != null) {
                id = R.id.btnSellLabel
                val btnSellLabel = ViewBindings.findChildViewById<TextView>(view, R.id.btnSellLabel)
                if (btnSellLabel != null) {
                    id = R.id.btnSellProgress
                    val btnSellProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.btnSellProgress)
                    if (btnSellProgress != null) {
                        id = R.id.rolloverActivatedStatus
                        val rolloverActivatedStatus =
                            ViewBindings.findChildViewById<TextView>(view, R.id.rolloverActivatedStatus)
                        if (rolloverActivatedStatus != null) {
                            val rootLayout = view as LinearLayout
                            // The root LinearLayout is passed twice, once as the binding root and
                            // once as rootLayout, so both fields refer to the same view.
                            return OptionSellBinding(
                                rootLayout,
                                btnOpenMore,
                                btnSell,
                                btnSellLabel,
                                btnSellProgress,
                                rolloverActivatedStatus,
                                rootLayout
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        val fragment = fragment
        val viewModel = viewModel
        val binding = binding

        val onClickListener = object : ClickListener(0) {
            override fun onViewClick(v: View) {
                when (v.id) {
                    // The branch reads lastState at click time, so it follows the most recent
                    // details rather than the state when the listener was built. Before any
                    // details arrive, the safe call hands null to isTrue.
                    R.id.btnSell -> when {
                        lastState?.rolloverEnabled.isTrue -> {
                            // While RolloverDialogs reports a dialog already shown for this
                            // fragment, a further tap on sell starts nothing.
                            if (!RolloverDialogs.isShown(fragment)) {
                                viewModel.onRolloverSellClick()
                            }
                        }
                        else -> viewModel.onSellClick()
                    }
                    R.id.btnOpenMore -> viewModel.onOpenMoreClick()
                }
            }
        }

        ClickAnimations.setup(binding.btnSell, 0.8f, null)
        ClickAnimations.setup(binding.btnOpenMore, 0.8f, null)

        binding.btnSell.setOnClickListener(onClickListener)
        binding.btnOpenMore.setOnClickListener(onClickListener)

        ClickAnimations.setTint(
            binding.btnSellProgress,
            fragment.colorOf(R.color.icon_primary_default)
        )

        viewModel.orderDetails.observe(
            lifecycleOwner,
            { orderDetails ->
                orderDetails?.run {
                    // Inside run the properties belong to orderDetails, so sellEnabled, loading,
                    // rolloverActivated and sellLabel all come from the same update.
                    when {
                        sellEnabled -> ViewAlphaHelper.enable(binding.btnSell)
                        else -> ViewAlphaHelper.disable(binding.btnSell)
                    }
                    // Shown once order details arrive.
                    binding.rootLayout.setVisibleOrGone(true)

                    // While loading, the progress bar replaces the label inside the same button.
                    binding.btnSellLabel.setVisible(!loading)
                    binding.btnSellProgress.setVisible(loading)
                    // Once a rollover is activated, the sell button is hidden and the status text
                    // takes its place.
                    binding.btnSell.setVisible(!rolloverActivated)
                    binding.rolloverActivatedStatus.setVisible(rolloverActivated)

                    binding.btnSellLabel.text = sellLabel

                    // Stored last, after the views are updated, so a later click acts on the state
                    // the screen now shows.
                    lastState = orderDetails
                }
            }
        )
    }
}
