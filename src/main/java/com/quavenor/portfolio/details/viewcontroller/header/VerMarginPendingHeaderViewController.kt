/*
 * Builds the header for a pending margin order on the portfolio details screen. Its layout is
 * inflated into a binding when the controller is constructed, and the binding is filled from the
 * view model once onViewCreated runs. The binding keeps only the four value text views that get
 * updated. Quantity and open value come from headerState, while current and distance values come
 * from orderDetails, so each source updates its own views independently of the other.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ext.setStartDrawable
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.details.viewcontroller.body.ViewControllerBodyUtils
import controller.BodyViewController
import details.MarginalPendingState
import sn.VerMarginPendingHeaderBinding

class VerMarginPendingHeaderViewController(fragment: PortfolioDetailsFragment, container: ViewGroup) :
    BodyViewController(
        fragment,
        ViewControllerBodyUtils.createBody(fragment, "fragment", container, "container")
    ) {

    /**
     * Initialised during construction, after the superclass constructor has run, so a layout
     * missing a required child fails as soon as the controller is created rather than later in
     * onViewCreated.
     */
    private val binding = inflateBinding(fragment, container)

    override val rootView get() = binding.root

    // Inflates the header layout; every required child view has to be present
    private fun inflateBinding(fragment: PortfolioDetailsFragment, container: ViewGroup): VerMarginPendingHeaderBinding {
        val view = fragment.layoutInflater.inflate(
            R.layout.ver_portfolio_details_header_margin_order,
            container,
            false
        )
        // id always holds the view being checked, so when a lookup returns null control falls
        // through to the throw with that ID; for example, if distanceValue is absent, id is
        // R.id.distanceValue and the message names it. The title views and infoStatus are checked
        // for presence but are not kept in the binding.
        var id = R.id.currentTitle
        if (ViewBindings.findChildViewById<TextView>(view, R.id.currentTitle) != null) {
            id = R.id.currentValue
            val currentValue = ViewBindings.findChildViewById<TextView>(view, R.id.currentValue)
            if (currentValue != null) {
                id = R.id.distanceTitle
                if (ViewBindings.findChildViewById<TextView>(view, R.id.distanceTitle) != null) {
                    id = R.id.distanceValue
                    val distanceValue = ViewBindings.findChildViewById<TextView>(view, R.id.distanceValue)
                    if (distanceValue != null) {
                        id = R.id.infoStatus
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.infoStatus) != null) {
                            id = R.id.openTitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.openTitle) != null) {
                                id = R.id.openValue
                                val openValue = ViewBindings.findChildViewById<TextView>(view, R.id.openValue)
                                if (openValue != null) {
                                    // The root is cast before the quantity views are checked, so a
                                    // root that is not a ConstraintLayout throws a
                                    // ClassCastException instead of the missing-view error.
                                    val layout = view as ConstraintLayout
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.qtyTitle) != null) {
                                        val qtyValue = ViewBindings.findChildViewById<TextView>(view, R.id.qtyValue)
                                        if (qtyValue != null) {
                                            return VerMarginPendingHeaderBinding(
                                                layout,
                                                currentValue,
                                                distanceValue,
                                                openValue,
                                                qtyValue
                                            )
                                        }
                                        id = R.id.qtyValue
                                    } else {
                                        // qtyTitle is looked up without assigning id first, so its
                                        // ID is set here, in the else branch, for the error
                                        // message to name it.
                                        id = R.id.qtyTitle
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified type/entry name of the ID, which makes the
        // error message readable.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        val viewModel = viewModel
        val binding = binding

        // Header states other than MarginalPendingState are ignored, so the views keep whatever
        // they last showed.
        viewModel.headerState.observe(
            lifecycleOwner,
            { headerState ->
                if (headerState is MarginalPendingState) {
                    // When isCall is true the quantity gets the green call triangle as its start
                    // drawable; otherwise it gets the red put triangle.
                    binding.qtyValue.setStartDrawable(if (headerState.isCall) R.drawable.ic_call_triangle_green else R.drawable.ic_put_triangle_red)
                    binding.qtyValue.text = headerState.qtyText
                    binding.openValue.text = headerState.openText
                }
            }
        )
        // A null orderDetails value is skipped, so the current and distance values keep their
        // previous text.
        viewModel.orderDetails.observe(
            lifecycleOwner,
            { orderDetails ->
                if (orderDetails != null) {
                    binding.currentValue.text = orderDetails.currentValue
                    binding.distanceValue.text = orderDetails.distanceValue
                }
            }
        )
    }
}
