/*
 * Shows an option position's header in a horizontal layout. The init block inflates the layout
 * unattached, checks that each expected child view exists and builds the binding by hand, so a
 * missing view fails at construction with its resource name. onViewCreated then wires two
 * view-model streams. headerState fills the investment and strike cells when it holds an
 * OpenState. orderDetails fills the current value and profit-and-loss cells.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ext.setDrawableRes
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import databinding.OptionHorizontalHeaderBinding
import details.OpenState

class OptionHorizontalHeaderViewController(fragment: PortfolioDetailsFragment, container: ViewGroup) :
    BodyViewController(fragment, container) {

    private val binding: OptionHorizontalHeaderBinding
    private val root: ConstraintLayout

    init {
        val view = fragment.layoutInflater.inflate(
            R.layout.portfolio_details_header_option, container, false
        )
        // Every child view is required; remember the id of the first one that is missing
        var missingId = R.id.currentTitle
        // Each lookup sets missingId before it runs, so when run returns null the id left in
        // missingId is the one that failed. The title views are only checked, not kept, because
        // the binding stores only the value views.
        val found = run {
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.currentValue
            val currentValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.investTitle
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.investValue
            val investValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.pnlTitle
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.pnlValue
            val pnlValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            val layout = view as ConstraintLayout
            missingId = R.id.strikeTitle
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.strikeValue
            val strikeValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            OptionHorizontalHeaderBinding(layout, currentValue, investValue, pnlValue, strikeValue)
        }
        // For example, if currentTitle exists but currentValue does not, missingId holds
        // R.id.currentValue and the message names that resource.
        binding = found
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        root = binding.root
    }

    override val view: View get() = root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        viewModel.headerState.observe(lifecycleOwner, Observer { headerState ->
            if (headerState is OpenState) {
                // The drawable is chosen on every update: a green call triangle when isCall is
                // true, otherwise a red put triangle.
                binding.investValue.setDrawableRes(
                    if (headerState.isCall) {
                        R.drawable.ic_call_triangle_green
                    } else {
                        R.drawable.ic_put_triangle_red
                    }
                )
                binding.investValue.text = headerState.investment
                binding.strikeValue.text = headerState.pnl
            }
        })
        viewModel.orderDetails.observe(lifecycleOwner, Observer { details ->
            if (details != null) {
                binding.currentValue.text = details.title
                binding.pnlValue.text = details.subtitle
                // The text colour comes from mapping the order status through colors. Null details
                // leave these cells unchanged.
                binding.pnlValue.setTextColor(colors.getColor(details.status))
            }
        })
    }
}
