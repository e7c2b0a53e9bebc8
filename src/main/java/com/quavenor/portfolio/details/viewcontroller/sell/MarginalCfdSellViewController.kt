/*
 * Shows two action buttons for an open marginal CFD position, sell and open more, and forwards
 * their clicks to the view model. The layout is inflated into a binding during construction.
 * onViewCreated then styles both buttons, attaches one shared click listener and observes
 * orderDetails to enable or disable selling. Only the sell button reacts to orderDetails; nothing
 * here disables open more.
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
import com.quavenor.core.ext.setBackgroundColorRes
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.details.viewcontroller.body.ViewControllerBodyUtils
import controller.BodyViewController
import sn.MarginalCfdSellBinding
import ue.ViewAlphaHelper
import unnamed.ClickAnimations

class MarginalCfdSellViewController(fragment: PortfolioDetailsFragment, container: ViewGroup) :
    BodyViewController(
        fragment,
        ViewControllerBodyUtils.createBody(fragment, "fragment", container, "container")
    ) {

    /**
     * Built in the constructor, so a layout missing a required child throws before onViewCreated
     * is reached.
     */
    private val binding = inflateBinding(fragment, container)

    override val rootView get() = binding.root

    // Inflates the sell buttons layout; every required child view has to be present
    private fun inflateBinding(fragment: PortfolioDetailsFragment, container: ViewGroup): MarginalCfdSellBinding {
        val view = fragment.layoutInflater.inflate(
            R.layout.portfolio_details_sell_open_position_marginal,
            container,
            false
        )
        // Each lookup sets id first, so the throw below reports the first child found missing.
        // btnContainer and btnSellLabel are required but are not stored in the binding.
        var id = R.id.btnContainer
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.btnContainer) != null) {
            id = R.id.btnOpenMore
            val btnOpenMore = ViewBindings.findChildViewById<TextView>(view, R.id.btnOpenMore)
            if (btnOpenMore != null) {
                id = R.id.btnSell
                val btnSell = ViewBindings.findChildViewById<FrameLayout>(view, R.id.btnSell)
                if (btnSell != null) {
                    id = R.id.btnSellLabel
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.btnSellLabel) != null) {
                        id = R.id.btnSellProgress
                        val btnSellProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.btnSellProgress)
                        if (btnSellProgress != null) {
                            // The inflated root itself becomes the binding root and must be a
                            // LinearLayout; otherwise the cast throws.
                            return MarginalCfdSellBinding(view as LinearLayout, btnOpenMore, btnSell, btnSellProgress)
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
        // One listener serves both buttons and dispatches on the clicked view's id; a click from
        // any other id does nothing.
        val onClickListener = object : ClickListener(0) {
            override fun onViewClick(v: View) {
                when (v.id) {
                    R.id.btnSell -> viewModel.onSellClick()
                    R.id.btnOpenMore -> viewModel.onOpenMoreClick()
                }
            }
        }

        // Both buttons get the same click animation setup before their background colors are set:
        // a surface color for open more, a negative emphasis color for sell.
        ClickAnimations.setup(binding.btnOpenMore, 0.8f, null)
        setBackgroundColorRes(R.color.surface_4_default, binding.btnOpenMore)

        ClickAnimations.setup(binding.btnSell, 0.8f, null)
        setBackgroundColorRes(R.color.surface_negative_emphasis_default, binding.btnSell)

        // The progress bar is tinted with the primary icon color, resolved through the fragment.
        val colorPrimary = fragment.colorOf(R.color.icon_primary_default)
        ClickAnimations.setTint(binding.btnSellProgress, colorPrimary)

        binding.btnSell.setOnClickListener(onClickListener)
        binding.btnOpenMore.setOnClickListener(onClickListener)

        // Null details leave the sell button in its current state; otherwise sellEnabled alone
        // decides whether ViewAlphaHelper enables or disables it.
        viewModel.orderDetails.observe(
            lifecycleOwner,
            { orderDetails ->
                if (orderDetails != null) {
                    if (orderDetails.sellEnabled) ViewAlphaHelper.enable(binding.btnSell)
                    else ViewAlphaHelper.disable(binding.btnSell)
                }
            }
        )
    }
}
