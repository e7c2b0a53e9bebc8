/*
 * Fills the pending-position body layout from the view model inherited from BodyViewController.
 * The binding is inflated at construction, and its root is exposed as the controller's view.
 * onViewCreated then subscribes to two LiveData streams, each tied to the given owner. bodyState
 * supplies the asset, open time, direction icon, investment and optional leverage and quantity
 * rows. orderDetails supplies only the open price, so that field can update apart from the rest.
 */
package com.quavenor.portfolio.details.viewcontroller.body

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import bindings.PortfolioDetailsBodyPendingPositionBinding
import com.quavenor.R
import com.quavenor.core.ext.gone
import extensions.visible
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import states.PendingState

internal class PendingBodyViewController(fragment: PortfolioDetailsFragment, container: ViewGroup) :
    BodyViewController(fragment, container) {

    /**
     * Inflated with attachToParent false, so the container only supplies layout params and the
     * root is not added to it here.
     */
    private val binding: PortfolioDetailsBodyPendingPositionBinding =
        PortfolioDetailsBodyPendingPositionBinding.inflate(fragment.layoutInflater, container, false)

    override val view: View = binding.root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        with(viewModel) {
            bodyState.observe(lifecycleOwner, Observer { state ->
                if (state is PendingState) {
                    with(binding) {
                        portfolioDetailsPendingAsset.text = state.asset
                        portfolioDetailsPendingOpenTime.text = state.openTime
                        // The direction icon is chosen by isCall: true shows the green call
                        // drawable and false the red put drawable.
                        if (state.isCall) {
                            portfolioDetailsPendingOrderIcon.setImageResource(R.drawable.ic_call_green_24dp)
                        } else {
                            portfolioDetailsPendingOrderIcon.setImageResource(R.drawable.ic_put_red_24dp)
                        }
                        portfolioDetailsPendingInvestment.text = state.investment

                        // An empty leverage string hides the whole row with gone, so it takes no
                        // space; a non-empty value such as "x10" shows the row and sets its text.
                        state.leverage.let { leverage ->
                            if (leverage.isNotEmpty()) {
                                leverageContainer.visible()
                                portfolioDetailsPendingLeverage.text = leverage
                            } else {
                                leverageContainer.gone()
                            }
                        }

                        // Quantity follows the same rule as leverage: an empty string hides its
                        // container and anything else is shown.
                        state.quantity.let { quantity ->
                            if (quantity.isNotEmpty()) {
                                quantityContainer.visible()
                                portfolioDetailsPendingQuantity.text = quantity
                            } else {
                                quantityContainer.gone()
                            }
                        }
                    }
                }
            })

            orderDetails.observe(lifecycleOwner, Observer { details ->
                details?.let {
                    binding.portfolioDetailsPendingOpenPrice.text = it.openPrice
                }
            })
        }
    }
}
