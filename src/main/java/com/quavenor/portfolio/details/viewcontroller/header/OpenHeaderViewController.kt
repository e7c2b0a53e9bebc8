/*
 * Fills the header for an open non-marginal item. The header state supplies the icon, title and
 * subtitle, and the order details supply the amount and a status colored by direction. Both
 * observers are tied to the given lifecycle owner.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.squareup.picasso.Picasso
import controller.BodyViewController
import databinding.OpenHeaderBinding
import details.OpenState

class OpenHeaderViewController(fragment: PortfolioDetailsFragment, container: ViewGroup) : BodyViewController(fragment, container) {
    val binding = OpenHeaderBinding.inflate(fragment.layoutInflater, container)
    override val view: ConstraintLayout = binding.root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        viewModel.headerState.observe(lifecycleOwner, Observer { headerState ->
            when (headerState) {
                is OpenState -> {
                    // A non-empty URL is loaded with Picasso and given no callback. An empty URL
                    // clears the icon, so an image from an earlier state does not stay behind.
                    if (headerState.iconUrl.isNotEmpty()) {
                        Picasso.get().load(headerState.iconUrl).into(binding.icon, null)
                    } else {
                        binding.icon.setImageDrawable(null)
                    }
                    binding.titleValue.text = headerState.title
                    binding.subtitleValue.text = headerState.subtitle
                }
                else -> {
                    /** output nothing */
                }
            }
        })

        viewModel.orderDetails.observe(lifecycleOwner, Observer { orderDetails ->
            orderDetails?.run {
                binding.amountValue.text = amountValue
                binding.statusValue.text = statusValue
                // Only the status text is colored; the amount keeps its default color.
                binding.statusValue.setTextColor(colors.colorOf(direction))
            }
        })
    }
}
