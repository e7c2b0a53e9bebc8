/*
 * Connects the stop-loss and take-profit panels of a horizontal TP/SL screen to a view model and a
 * shared in-app keypad. The constructor sets titles and tooltips for the current mode. It then
 * wires each panel's value fields so that a tap commits the keypad's pending value, highlights the
 * tapped field, loads that field's current value into the keypad and tells the view model which
 * kind and side is being edited. Keypad input goes to viewModel.input. HorStateHandler uses the
 * companion functions to fill or reset a panel from view-model values. The only mutable state is
 * selectedView, the last tapped field.
 */
package com.quavenor.tpsl.hor

import android.view.View
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.Sign
import unnamed.ClickListener
import com.quavenor.core.ext.color
import com.quavenor.core.ext.dimen
import com.quavenor.core.ext.dimenPx
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.resolveText
import com.quavenor.core.ext.setMarginStart
import com.quavenor.core.ext.setVisible
import com.quavenor.core.ext.toTitle
import com.quavenor.core.ext.visible
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.util.JsonUtils
import com.quavenor.tpsl.MarginTooltipController
import com.quavenor.tpsl.MarginTpslViewModel
import com.quavenor.tpsl.TpslTip
import databinding.MarginTpslBinding
import unnamed.ClickAnimations
import resources.TpslResource

/**
 * priceMode takes precedence over pipsMode: the first field edits price when priceMode is set,
 * otherwise pips when pipsMode is set, otherwise delta.
 */
class HorMarginTpslController constructor(
    slBinding: MarginTpslBinding,
    tpBinding: MarginTpslBinding,
    viewModel: MarginTpslViewModel,
    resource: TpslResource,
    tooltipHelper: MarginTooltipController,
    keypad: HorMarginTpslDialog.Keypad,
    priceMode: Boolean,
    pipsMode: Boolean
) {

    val slBinding: MarginTpslBinding = slBinding

    val tpBinding: MarginTpslBinding = tpBinding

    val viewModel: MarginTpslViewModel = viewModel

    val tooltips: MarginTooltipController = tooltipHelper

    /**
     * The keypad is kept only through its HorTpslInput interface, so that interface is all of the
     * keypad this class relies on.
     */
    val keypad: HorTpslInput = keypad

    val priceMode: Boolean = priceMode

    val pipsMode: Boolean = pipsMode

    private val analytics = TpslTracker()

    /**
     * Order is SL pips, SL money, TP pips, TP money. resetSelection clears their highlight, and
     * HorStateHandler enables or disables all four together.
     */
    val inputs = arrayOf(slBinding.pipsValue, slBinding.moneyValue, tpBinding.pipsValue, tpBinding.moneyValue)

    /**
     * resetSelection hides all of these together, and the click handler then shows only the tapped
     * field's icon.
     */
    private val infoIcons = arrayOf(slBinding.pipsInfo, slBinding.moneyInfo, tpBinding.pipsInfo, tpBinding.moneyInfo)

    /**
     * Only the click handlers set this, so tapping the already selected field again does nothing.
     */
    private var selectedView: View? = null

    init {
        val visible = resource.tooltipsVisible()
        this.tooltips.tooltipsVisible = visible

        // In price mode the first field edits price, so its title becomes the price string and the
        // second row shows the kind title. The info icons are hidden and no stop-loss or
        // take-profit tips are bound.
        if (this.priceMode) {
            this.slBinding.info.gone()
            this.tpBinding.info.gone()
            this.slBinding.pipsTitle.setText(R.string.price)
            this.tpBinding.pipsTitle.setText(R.string.price)
            this.slBinding.priceTitle.text = resolveText(resource.kindTitle(), slBinding.root).toTitle()
            this.tpBinding.priceTitle.text = resolveText(resource.kindTitle(), tpBinding.root).toTitle()
        } else {
            this.slBinding.pipsTitle.text = resolveText(resource.kindTitle(), slBinding.root).toTitle()
            this.tpBinding.pipsTitle.text = resolveText(resource.kindTitle(), tpBinding.root).toTitle()
            this.slBinding.priceTitle.setText(R.string.price)
            this.tpBinding.priceTitle.setText(R.string.price)

            this.tooltips.bindTip(TpslTip.STOP_LOSS, true, this.slBinding.info)
            this.tooltips.bindTip(TpslTip.TAKE_PROFIT, true, this.tpBinding.info)
        }

        bindTpslField(this.slBinding, false)
        bindTpslField(this.tpBinding, true)
        keypad.setOnInputListener(viewModel::input)
    }

    private fun bindTpslField(binding: MarginTpslBinding, isTakeProfit: Boolean) {
        binding.title.setText(if (isTakeProfit) R.string.take_profit else R.string.stop_loss)
        binding.moneyTitle.setText(if (isTakeProfit) R.string.profit_in_money else R.string.loss_in_money)

        // With focus, cursor, long-click and the system keyboard turned off, a tap reaches only
        // this click listener and input comes only from the in-app keypad.
        binding.pipsValue.apply {
            isLongClickable = false
            isCursorVisible = false
            isFocusable = false
            isFocusableInTouchMode = false
            disableKeyboard()
            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    if (selectedView != v) {
                        selectedView = v
                        // Commit runs before the new selection is made, because
                        // viewModel.selectedInput still refers to the previous field until
                        // selectInput runs below. The pending keypad value is therefore applied to
                        // the field being left.
                        commitInput()
                        resetSelection()

                        v.setBackgroundColor(v.context.color(R.color.surface_selected_2_default))

                        val values = viewModel.state.value?.let {
                            if (isTakeProfit) it.takeProfit else it.stopLoss
                        }
                        // The keypad is set up and shown only when the view model already reports
                        // a selected input. At this point that is still the previous selection.
                        viewModel.selectedInput()?.run {
                            val selectedKind = when {
                                priceMode -> TPSLKind.PRICE
                                pipsMode -> TPSLKind.PIPS
                                else -> TPSLKind.DELTA
                            }

                            // Current value of the field in the selected kind
                            val inputValue = values?.let {
                                // Example: priceMode false and pipsMode true give PIPS, so the
                                // keypad starts from it.pips.
                                when(selectedKind) {
                                    TPSLKind.PIPS -> it.pips
                                    TPSLKind.DIFF, TPSLKind.DELTA -> it.delta
                                    TPSLKind.PNL -> it.pnl
                                    else -> it.price
                                }
                            }

                            // With no current values the keypad starts empty. This field never
                            // takes a currency prefix or a sign.
                            keypad.setInput(
                                input = inputValue.orEmpty(),
                                precision = precision(selectedKind),
                                prefix = "",
                                sign = Sign.NONE,
                                button = isTakeProfit
                            )
                            keypad.show()
                        }

                        // The pips info icon stays hidden in price mode, which matches init hiding
                        // the info views in that mode.
                        binding.pipsInfo.setVisible(!priceMode)
                        viewModel.selectInput(if (priceMode) TPSLKind.PRICE else if (pipsMode) TPSLKind.PIPS else TPSLKind.DELTA, isTakeProfit)
                    }
                }
            })
        }

        binding.moneyValue.apply {
            isLongClickable = false
            isCursorVisible = false
            isFocusable = false
            isFocusableInTouchMode = false
            disableKeyboard()

            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    if (selectedView != v) {
                        selectedView = v
                        commitInput()
                        resetSelection()

                        v.setBackgroundColor(v.context.color(R.color.surface_selected_2_default))

                        val values = viewModel.state.value?.let {
                            if (isTakeProfit) it.takeProfit else it.stopLoss
                        }

                        viewModel.selectedInput()?.run {
                            keypad.setInput(
                                input = values?.money.orEmpty(),
                                precision = precision(TPSLKind.PNL),
                                prefix = values?.currency.orEmpty(),
                                sign = values?.sign ?: if (isTakeProfit) Sign.PLUS else Sign.MINUS,
                                button = isTakeProfit
                            )
                            keypad.show()
                        }

                        binding.moneyInfo.setVisible(true)
                        viewModel.selectInput(TPSLKind.PNL, isTakeProfit)

                        if (isTakeProfit) {
                            CoreServices.analytics().trackEvent("takeprofit_money_press")
                        } else {
                            CoreServices.analytics().trackEvent("stoploss_money_press")
                        }
                    }
                }
            })
        }

        binding.clear.apply {
            // The clear button starts disabled. HorStateHandler enables it only while that side is
            // active.
            isEnabled = false
            ClickAnimations.attach(this, 0.5f, 0.95f)

            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    // Clearing turns that side off in the view model and also empties the keypad.
                    viewModel.setTpslEnabled(false, isTakeProfit)
                    keypad.clear()
                }
            })
        }
    }

    private fun resetSelection() {
        inputs.forEach { it.setBackgroundColor(it.context.color(R.color.surface_2_default)) }
        infoIcons.forEach { it.gone() }
    }

    /**
     * Nothing is applied unless the keypad is visible and holds a valid value. The tracked event
     * name depends only on the side of the selected input, not on which kind of field was
     * committed, and the raw keypad value is sent as its parameter.
     */
    fun commitInput() {
        if (keypad.isVisible && keypad.isValid) {
            keypad.value.also {
                viewModel.applyInput(it)

                viewModel.selectedInput()?.isTakeProfit?.let { isTakeProfit ->
                    val event = if (isTakeProfit) "takeprofit_money_change" else "stoploss_money_change"
                    val params = JsonUtils.createObject()
                    JsonUtils.addProperty(params, "value", it)
                    CoreServices.analytics().trackEventWithParams(event, 0.0, params)
                }
            }
        }
    }

    /**
     * Adds field loading, with value, precision, prefix, sign and button flag, and visibility
     * control to TpslInput. The keypad passed to the constructor must implement this.
     */
    interface HorTpslInput : TpslInput {
        fun setInput(input: String, precision: Int, prefix: String, sign: Sign, button: Boolean)
        fun show()
        fun hide()
    }

    companion object {

        /**
         * Shows the price row and writes the active side's values. The controller's two modes
         * decide which value goes into the editable field and which into the secondary price row.
         */
        fun fillField(
            controller: HorMarginTpslController,
            binding: MarginTpslBinding,
            values: MarginTpslViewModel.MarginTpslValues
        ) {
            binding.priceTitle.visible()
            binding.priceValue.visible()

            val pipsMode = controller.pipsMode
            val priceMode = controller.priceMode

            // Traced: priceMode false shows price. priceMode true with pipsMode true shows pips.
            // priceMode true with pipsMode false shows delta. The editable field below shows
            // whichever of these is the selected kind.
            binding.priceValue.text = when {
                !priceMode -> values.price
                pipsMode -> values.pips
                else -> values.delta
            }

            binding.pipsValue.setText(when {
                priceMode -> values.price
                pipsMode -> values.pips
                else -> values.delta
            })
            binding.moneySymbol.text = values.currency
            binding.moneyValue.apply {
                // Leave room for the currency symbol in front of the money value
                val offset = binding.dimen(R.dimen.dp19)
                setMarginStart((binding.moneySymbol.paint.measureText(values.currency) + offset).toInt(), this)
                setText(values.money)
            }
        }

        /**
         * Reverses fillField: hides the price row, clears the currency, restores the dp16 start
         * margin and shows N/A in every value field.
         */
        fun resetField(controller: HorMarginTpslController, binding: MarginTpslBinding) {
            binding.priceTitle.gone()
            binding.priceValue.gone()

            binding.moneySymbol.text = null
            binding.moneyValue.apply {
                setMarginStart(binding.dimenPx(R.dimen.dp16), this)
                setText(R.string.n_a)
            }

            binding.pipsValue.setText(R.string.n_a)
            binding.priceValue.setText(R.string.n_a)
        }
    }
}
