/*
 * Fills the header for a pending marginal order from the shared view model. The binding is built
 * by hand: the layout is inflated, every expected view is looked up, and the build fails if one is
 * missing. After that, one observer writes direction, quantity and open price from the header
 * state, and another writes current value and distance from the order details.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ext.setStartDrawable
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import databinding.MarginalPendingHeaderBinding
import details.MarginalPendingState

class MarginalPendingHeaderViewController(fragment: PortfolioDetailsFragment, container: ViewGroup)
    : BodyViewController(fragment, container) {

    /**
     * The views are checked in the layout's order, and missingId always holds the id being
     * checked. The thrown exception therefore names the first absent view. For example, if
     * distanceTitle is missing, missingId is still R.id.distanceTitle when the chain falls
     * through.
     */
    val binding: MarginalPendingHeaderBinding = run {
        // The layout is inflated without attaching it to the container.
        val root = fragment.layoutInflater.inflate(R.layout.portfolio_details_header_margin_pending, container, false)
        // Every view of the layout must be present; the title views are only checked, not kept
        var missingId = R.id.currentTitle
        if (ViewBindings.findChildViewById<TextView>(root, R.id.currentTitle) != null) {
            missingId = R.id.currentValue
            val currentValue = ViewBindings.findChildViewById<TextView>(root, R.id.currentValue)
            if (currentValue != null) {
                missingId = R.id.distanceTitle
                if (ViewBindings.findChildViewById<TextView>(root, R.id.distanceTitle) != null) {
                    missingId = R.id.distanceValue
                    val distanceValue = ViewBindings.findChildViewById<TextView>(root, R.id.distanceValue)
                    if (distanceValue != null) {
                        missingId = R.id.openTitle
                        if (ViewBindings.findChildViewById<TextView>(root, R.id.openTitle) != null) {
                            missingId = R.id.openValue
                            val openValue = ViewBindings.findChildViewById<TextView>(root, R.id.openValue)
                            if (openValue != null) {
                                // The root is cast without a check, so a layout whose root is not
                                // a ConstraintLayout fails here with a ClassCastException instead
                                // of the missing-view exception.
                                val layout = root as ConstraintLayout
                                if (ViewBindings.findChildViewById<TextView>(root, R.id.qtyTitle) != null) {
                                    val qtyValue = ViewBindings.findChildViewById<TextView>(root, R.id.qtyValue)
                                    if (qtyValue != null) {
                                        return@run MarginalPendingHeaderBinding(
                                            layout, currentValue, distanceValue, openValue, qtyValue
                                        )
                                    }
                                    // In the quantity pair, missingId is set after each failed
                                    // lookup rather than before it, but it ends up naming the same
                                    // view as in the steps above.
                                    missingId = R.id.qtyValue
                                } else {
                                    missingId = R.id.qtyTitle
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
    override val view: ConstraintLayout = binding.root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        // Only a MarginalPendingState is applied; other header states leave the views untouched.
        viewModel.headerState.observe(lifecycleOwner, Observer { headerState ->
            when (headerState) {
                is MarginalPendingState -> {
                    // A call shows the green call triangle and any other order shows the red put
                    // triangle, placed at the start of the quantity.
                    binding.qtyValue.setStartDrawable(
                        if (headerState.isCall) R.drawable.ic_call_triangle_green else R.drawable.ic_put_triangle_red
                    )
                    binding.qtyValue.text = headerState.quantity
                    binding.openValue.text = headerState.openPrice
                }
                else -> {
                    /** output nothing */
                }
            }
        })

        viewModel.orderDetails.observe(lifecycleOwner, Observer { orderDetails ->
            orderDetails?.run {
                binding.currentValue.text = currentValue
                binding.distanceValue.text = distanceValue
            }
        })
    }
}
