/*
 * Drives the view state of a portfolio switcher: it highlights the margin or options choice,
 * colours a profit value and shows the selection backgrounds for the account types a user has.
 * Each method works on the views passed to it. The one exception is bindProfit, which resolves
 * colours through binding.root, so binding must be assigned before bindProfit runs or the lateinit
 * access throws.
 */
package com.quavenor.portfolio.hor.switcher

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.quavenor.core.CoreServices.color
import app.modules.core.view.attrColor
import com.quavenor.core.ext.gone
import extensions.visible
import app.modules.features.portfolio.switcher.SwitcherExpandedBinding
import com.quavenor.TooltipHelper
import app.modules.portfoliohor.databinding.PortfolioSwitcherBinding
import app.modules.portfoliohor.databinding.PortfolioSwitcherCollapsedBinding
import com.quavenor.R
import com.quavenor.core.ext.act
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.hor.Selection

class PortfolioSwitcherDelegate(private val host: IQFragment) {

    lateinit var expandedBinding: SwitcherExpandedBinding

    lateinit var binding: PortfolioSwitcherBinding

    lateinit var collapsedBinding: PortfolioSwitcherCollapsedBinding

    /**
     * The decor view is looked up through host each time this lambda runs, not when the delegate
     * is built.
     */
    private val tooltipHelper =
        TooltipHelper(decorViewProvider = { host.act.window.decorView })

    fun updateSelection(
        marginSelectionBg: View,
        optionsSelectionBg: View,
        marginSelection: TextView,
        optionsSelection: TextView,
        selection: Selection
    ) {
        // Selection is compared by identity. With MARGIN, the margin background is selected and
        // its text is white while the options text is grey. A selection that is neither value
        // leaves both unselected and grey.
        marginSelectionBg.isSelected = selection === Selection.MARGIN
        optionsSelectionBg.isSelected = selection === Selection.OPTIONS
        marginSelection.setTextColor(color(if (selection === Selection.MARGIN) R.color.white else R.color.dark_gray_70))
        optionsSelection.setTextColor(color(if (selection === Selection.OPTIONS) R.color.white else R.color.dark_gray_70))
    }

    fun bindProfit(profit: Double?, profitFormatted: String, profitValue: TextView, profitPlaceholder: View) {
        // The text is set before the branch, so a null profit still writes profitFormatted into
        // the view it then hides.
        profitValue.text = profitFormatted

        when {
            // A missing profit shows the placeholder in place of the value.
            profit == null -> {
                profitPlaceholder.visible()
                profitValue.gone()
            }
            // The cut-off is strict: a negative profit shows red, while 0.0 and above show green.
            profit < 0.0 -> {
                profitPlaceholder.gone()
                profitValue.visible()
                profitValue.setTextColor(binding.root.attrColor(R.color.red))
            }
            else -> {
                profitPlaceholder.gone()
                profitValue.visible()
                profitValue.setTextColor(binding.root.attrColor(R.color.green))
            }
        }
    }

    fun updateVisibility(
        autoTransition: ViewGroup,
        marginSelectionBg: View,
        optionsSelectionBg: View,
        selectionArrow: View,
        isMarginUser: Boolean,
        isOptionsUser: Boolean
    ) {
        // The visibility changes made next in this call are animated as one 150-long transition,
        // with all parts running together.
        TransitionManager.beginDelayedTransition(autoTransition, AutoTransition().apply {
            duration = 150L
            ordering = TransitionSet.ORDERING_TOGETHER
        })

        when {
            // With both account types, both backgrounds show and the arrow is hidden.
            isMarginUser && isOptionsUser -> {
                marginSelectionBg.visible()
                optionsSelectionBg.visible()
                selectionArrow.gone()
            }
            // With one type, only its background is made visible; the arrow and the other
            // background keep their current visibility. With neither, nothing changes.
            isMarginUser -> {
                marginSelectionBg.visible()
            }
            isOptionsUser -> {
                optionsSelectionBg.visible()
            }
        }
    }
}
