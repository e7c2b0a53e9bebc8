/*
 * Shows the trailing-position body. The binding is inflated at construction, and onViewCreated
 * then wires the views once. hideTitle decides whether the title is shown. The position id becomes
 * tappable and copies itself to the clipboard through the view model. bodyState updates fill the
 * open time, win level, investment and id. The click handler reads the id from the view's tag,
 * which only the observer sets, so a copy works only after a TrailingState has arrived. onDetach
 * dismisses any tooltip held by the helper.
 */
package com.quavenor.portfolio.details.viewcontroller.body

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import bindings.PortfolioDetailsBodyOpenPositionTrailingBinding
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.CoreServices
import unnamed.ClickListener
import com.quavenor.core.ext.string
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import unnamed.ClickAnimations
import states.TrailingState

internal class TrailingBodyViewController(
    fragment: PortfolioDetailsFragment,
    container: ViewGroup,
    private val hideTitle: Boolean
) : BodyViewController(fragment, container) {

    private val tooltipHelper = TooltipHelper(TooltipHelper.Mode.Default)

    private val binding = PortfolioDetailsBodyOpenPositionTrailingBinding.inflate(
        fragment.layoutInflater,
        container,
        false
    )

    override val view: View = binding.root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        with(binding) {
            portfolioDetailsTrailingTitle.isVisible = !hideTitle
            portfolioDetailsTrailingPositionId.apply {
                // Adds a press animation to the id view before its click listener is set.
                ClickAnimations.attach(this, 0.5f, null)

                setOnClickListener(object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        // The tag holds the position id as text
                        val positionId = v.tag as String
                        val title = CoreServices.getString(R.string.position_id)
                        viewModel.copyToClipboard(title, positionId)
                    }
                })
            }

            // The observer is tied to the fragment's view lifecycle, not to the lifecycleOwner
            // argument.
            viewModel.bodyState.observe(fragment.viewLifecycleOwner) {
                // Null states and states of other types leave the fields unchanged.
                it?.let { state ->
                    if (state is TrailingState) {
                        state.openTime.let { openTime ->
                            portfolioDetailsTrailingOpenTime.text = openTime
                            // An empty open time hides its container (isVisible false means GONE),
                            // so no blank row remains.
                            portfolioDetailsTrailingOpenTimeContainer.isVisible = openTime.isNotEmpty()
                        }
                        // winLevelRes is converted to Int and resolved as a string resource; a
                        // null value sets null text and clears the field.
                        portfolioDetailsTrailingWinLevel.text = state.winLevelRes?.let { res -> string(res.toInt()) }
                        portfolioDetailsTrailingInvestment.text = state.investment

                        // The id string goes to both text and tag, so the click copies exactly
                        // what is displayed.
                        state.position.let { position ->
                            portfolioDetailsTrailingPositionId.text = position.id.toString()
                            portfolioDetailsTrailingPositionId.tag = position.id.toString()
                        }
                    }
                }
            }
        }
    }

    override fun onDetach() {
        // Dismissing here keeps a tooltip from outliving the detached body view.
        tooltipHelper.dismiss()
    }
}
