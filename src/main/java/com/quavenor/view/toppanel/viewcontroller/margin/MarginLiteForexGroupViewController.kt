/*
 * Builds the top-panel view for a margin forex position group. The binding is inflated once, when
 * the controller is constructed. onCreate then sets fixed visibility, attaches a
 * MarginCloseLightForexDelegate and subscribes to two view-model streams. Group info drives the
 * title, the quantity or invest figure, and whether the close button or the progress spinner
 * shows. Model updates drive the profit text and its colour, the close label and the sell-button
 * state.
 */
package com.quavenor.view.toppanel.viewcontroller.margin

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.quavenor.databinding.MarginCloseLightForexDelegateBinding
import com.quavenor.view.toppanel.TopPanelFragment
import com.quavenor.view.toppanel.TopPanelViewModel
import com.quavenor.view.toppanel.model.SellButtonState
import com.quavenor.view.toppanel.model.TopPanelType
import controller.TopPanelViewController
import delegate.MarginCloseLightForexDelegate
import textformat.ProfitTextFormat
import viewext.contextOf
import viewext.visibleIf

/**
 * Controller for margin forex instruments
 *
 * @param type Top Panel View Type.
 */
@Suppress("MagicNumber")
class MarginLiteForexGroupViewController(
    host: TopPanelFragment,
    viewModel: TopPanelViewModel,
    type: TopPanelType,
) : TopPanelViewController(host, viewModel, type) {

    /**
     * Inflated during construction against the host's content container, so the host binding must
     * already exist when this controller is created.
     */
    val binding: MarginCloseLightForexDelegateBinding =
        MarginCloseLightForexDelegateBinding.inflate(host.layoutInflater, host.requireBinding().content)

    override fun background(): GradientDrawable? = null

    override fun onCreate(): View {
        with(binding) {
            positionCountContainer.visibility = View.VISIBLE
            buySellContainer.visibility = View.GONE
            buySellIcon.visibility = View.GONE
            tpslEdit.visibility = View.GONE

            MarginCloseLightForexDelegate(host, this)

            viewModel.getGroupInfoData().observe(this@MarginLiteForexGroupViewController) { info ->
                titleText.text = info.title
                quantityText.text = info.quantity
                investText.text = info.invest

                val isLoading = info.isLoading
                val hasInvest = info.hasInvestValue
                val hasQuantity = info.hasQuantity
                // Invest and quantity are shown one at a time: when both flags are true or both
                // are false, neither container is visible.
                investContainer.visibility = if (hasInvest && !hasQuantity) View.VISIBLE else View.GONE
                quantityContainer.visibility = if (!hasInvest && hasQuantity) View.VISIBLE else View.GONE
                close.visibleIf(!isLoading)
                progress.visibleIf(isLoading)
                // The listener is replaced on every emission, so a click closes the group
                // described by the most recent info.
                close.setOnClickListener { viewModel.closeGroup(info) }
            }

            viewModel.getModelData().observe(this@MarginLiteForexGroupViewController) { model ->
                if (model.instrument.hasCross) {
                    profitText.text = model.crossProfit
                } else {
                    val format = ProfitTextFormat(contextOf(host))
                    profitText.text = String.format(format.pattern, model.profit, model.profitPercent)
                }
                profitText.setTextColor(model.profitColor)
                close.text = model.closeText
                // applyState is an extension declared inside the companion object, so the
                // companion must be in scope to call it. HIDDEN only hides the two containers and
                // leaves the button's enabled state as it was.
                with(SellButtonState) {
                    model.sellButtonState.applyState(closeProfitContainer, closeContainer, close)
                }
            }
        }

        return binding.root
    }
}
