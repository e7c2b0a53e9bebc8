/*
 * Shows a margin open position's header, driven by two view-model streams once onViewCreated
 * supplies a lifecycle owner. headerState updates the quantity and value cells when it holds a
 * MarginalOpenState. orderDetails fills the title and subtitle whenever it is non-null.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quavenor.R
import com.quavenor.core.ext.setDrawableRes
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import sn.VerMarginOpenHeaderBinding
import details.MarginalOpenState

class VerMarginOpenHeaderViewController(
    fragment: PortfolioDetailsFragment,
    container: ViewGroup
) :
    BodyViewController(fragment, container) {

    private val binding = VerMarginOpenHeaderBinding.inflate(fragment.layoutInflater, container)
    private val root: ConstraintLayout = binding.root

    override val view: View get() = root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        viewModel.headerState.observe(lifecycleOwner, Observer {
            if (it is MarginalOpenState) {
                // The quantity cell gets a green call triangle when isCall is true and a red put
                // triangle otherwise.
                binding.quantityValue.setDrawableRes(if (it.isCall) {
                    R.drawable.ic_call_triangle_green
                } else {
                    R.drawable.ic_put_triangle_red
                })

                binding.quantityValue.text = it.quantity
                binding.value.text = it.value
            }
        })

        viewModel.orderDetails.observe(
            lifecycleOwner,
            Observer {
                if (it != null) {
                    binding.title.text = it.title
                    binding.subtitle.text = it.subtitle
                    // One colour, looked up from the order status, is applied to both subtitle and
                    // pnl, so both always share the status colour. The pnl text itself is not set
                    // here.
                    val color = colors.getColor(it.status)
                    binding.subtitle.setTextColor(color)
                    binding.pnl.setTextColor(color)
                }
            })
    }
}
