/*
 * Fills the header for an open marginal position from the shared view model. One observer writes
 * direction, quantity and open price from the header state, and a second writes current value,
 * change and profit from the order details. The two streams update separate views, so they can
 * arrive in any order.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quavenor.R
import com.quavenor.core.ext.setStartDrawable
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import databinding.MarginalOpenHeaderBinding
import details.MarginalOpenState

class MarginalOpenHeaderViewController(fragment: PortfolioDetailsFragment, container: ViewGroup)
    : BodyViewController(fragment, container) {

    val binding = MarginalOpenHeaderBinding.inflate(fragment.layoutInflater, container)
    override val view: ConstraintLayout = binding.root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        // Only a MarginalOpenState changes the views; any other header state leaves the text and
        // icon exactly as they were.
        viewModel.headerState.observe(lifecycleOwner, Observer { headerState ->
            when (headerState) {
                is MarginalOpenState -> {
                    // A call gets the green call triangle and anything else gets the red put
                    // triangle, placed at the start of the quantity text.
                    binding.quantityValue.setStartDrawable(
                        if (headerState.isCall) R.drawable.ic_call_triangle_green else R.drawable.ic_put_triangle_red
                    )
                    binding.quantityValue.text = headerState.quantity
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
                binding.changeValue.text = changeValue
                binding.profitValue.text = profitValue
                // Change and profit share one color chosen from the direction, so both always read
                // the same way.
                val color = colors.colorOf(direction)
                binding.changeValue.setTextColor(color)
                binding.profitValue.setTextColor(color)
            }
        })
    }
}
