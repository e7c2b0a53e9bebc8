/*
 * Runs a take-profit row and a stop-loss row of money inputs for a margin position, where each row
 * has a value input and an amount input. subscribe ties the view model's LiveData to the rows: new
 * args rebuild both rows with bindRow, each state emission refills them with updateRow, a
 * precision emission redraws them from the latest state, and tooltip text reaches both unit labels
 * only when it changes. State text goes into an input only while that input is unfocused or still
 * shows the zero placeholder, so updates do not overwrite what the user is typing. Sign and clear
 * clicks go back to the view model.
 */
package com.quavenor.tpsl

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import kotlin.LazyThreadSafetyMode
import unnamed.Assertions
import unnamed.BindingResources
import unnamed.CfdStrategy
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.Constants
import unnamed.DecimalInputStrategy
import unnamed.DefaultStrategy
import unnamed.EditTexts
import unnamed.ForexStrategy
import unnamed.InputFocusState
import unnamed.InstrumentStrategy
import unnamed.MarginTpslMoneyBinding
import unnamed.MarginTpslRowBinding
import unnamed.MarginTpslState
import unnamed.MarginTpslValue
import unnamed.MoneyFocusChangeListener
import unnamed.ViewEnabling
import unnamed.ViewPadding

class MarginTpslViewInMoney(
    private val binding: MarginTpslMoneyBinding,
    private val viewModel: MarginTpslViewModel,
    private val router: TpslRouter,
    private val listener: TpslView.Listener
) : TpslView {

    companion object {
        /**
         * True when state may overwrite the input: it has no focus, or its text equals the
         * placeholder. A focused input showing "12" gives false, so a state update leaves it
         * alone. The lazy is read only in the second operand, so it is first computed when a
         * focused input is checked.
         */
        private fun EditText.isValueSynced(emptyText: Lazy<String>): Boolean {
            val placeholderForEmptyValue by emptyText

            return !isFocused
                || text.toString() == placeholderForEmptyValue
        }
    }

    /**
     * Zero as plain text, used as the placeholder for empty inputs and for the hint. It is built
     * on first read without synchronization, and every read in this class happens inside view
     * callbacks.
     */
    private val emptyText = lazy(LazyThreadSafetyMode.NONE) {
        Constants.ZERO.toPlainString()
    }

    /**
     * Both casts run at construction, so a row binding of another type throws ClassCastException
     * before any method runs.
     */
    private val primaryBinding = binding.primaryRow as MarginTpslRowBinding
    private val secondaryBinding = binding.secondaryRow as MarginTpslRowBinding

    private val focusState = InputFocusState(0)

    /**
     * Sends the key as a down/up pair to the first focused input, in this order: primary value,
     * primary amount, secondary value, secondary amount. When no input has focus, the key is
     * dropped.
     */
    override fun dispatchKeyCode(keyCode: Int) {
        fun EditText.dispatchKeyEvent() {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }

        val stopLossPrimary = primaryBinding.valueInput as StrategyEditText
        val took_profit = primaryBinding.amountInput as StrategyEditText

        when {
            stopLossPrimary.isFocused -> stopLossPrimary.dispatchKeyEvent()
            took_profit.isFocused -> took_profit.dispatchKeyEvent()

            else -> {
                val stopLossSecondary = secondaryBinding.valueInput as StrategyEditText
                val took_profitSecondary = secondaryBinding.amountInput as StrategyEditText

                when {
                    stopLossSecondary.isFocused -> stopLossSecondary.dispatchKeyEvent()
                    took_profitSecondary.isFocused -> took_profitSecondary.dispatchKeyEvent()
                }
            }
        }
    }

    override fun onShow() = Unit

    override fun onHide() = Unit

    override fun onValuesChanged(tpLoss: TpslValues, loss: TpslValues) {
        viewModel.setValues(tpLoss, loss)
    }

    override fun subscribe(owner: LifecycleOwner) {
        arrayOf(
            secondaryBinding.valueInput as StrategyEditText,
            secondaryBinding.amountInput as StrategyEditText,
            primaryBinding.valueInput as StrategyEditText,
            primaryBinding.amountInput as StrategyEditText
        ).also { views ->
            viewModel.argsData.observe(owner, Observer {
                primaryBinding.bindRow(true)
                secondaryBinding.bindRow(false)
            })

            // Every state emission first sets a fresh decimal strategy on all four inputs, then
            // fills the primary row from takeProfit and the secondary row from stopLoss.
            viewModel.stateData.observe(owner, Observer { state: MarginTpslState ->
                views.forEach {
                    it.setInputTypeStrategy(DecimalInputStrategy())
                }

                primaryBinding.updateRow(state.takeProfit)
                secondaryBinding.updateRow(state.stopLoss)
            })

            viewModel.getPrecisionData().observe(owner, Observer {
                updatePrecision(it)
            })

            // The mediator mirrors tooltipData so that distinctUntilChanged can filter it, and an
            // emission equal to the previous text does not reach bindTooltips.
            val tooltips = MediatorLiveData<String>()
            tooltips.addSource(viewModel.tooltipData) { tooltips.value = it }
            tooltips.distinctUntilChanged().observe(owner, Observer {
                bindTooltips(it)
            })
        }
    }

    /**
     * True if any of the four inputs has focus.
     */
    override fun hasFocusedInput(): Boolean {
        return with(primaryBinding) {
            (valueInput as StrategyEditText).isFocused
                || (amountInput as StrategyEditText).isFocused
        } || with(secondaryBinding) {
            (valueInput as StrategyEditText).isFocused
                || (amountInput as StrategyEditText).isFocused
        }
    }

    /**
     * Puts a row back in its inactive look: container enabled, separator and hint hidden, currency
     * prefix cleared, amount start padding back to dp16, and both inputs and the hint set to the
     * placeholder. It writes into the inputs even when they have focus, which is why the clear
     * button drops focus first.
     */
    fun MarginTpslRowBinding.resetRow() {
        ViewEnabling.setEnabled(container, true)
        valueSeparator.visibility = View.GONE
        valueHint.visibility = View.GONE

        currencyPrefix.text = null

        val amountEdit = amountInput as StrategyEditText
        ViewPadding.setStartPadding(
            BindingResources.getDimensionPixelSize(this, R.dimen.dp16),
            amountEdit
        )
        amountEdit.setText(emptyText.value)
        (valueInput as StrategyEditText).setText(emptyText.value)
        valueHint.text = emptyText.value
    }

    /**
     * Reads the current args. With none emitted yet, the call goes to Assertions.fail, so
     * getInstrumentStrategy, showsPlainValue and the row formatting all depend on args having
     * arrived.
     */
    fun getArgs(): MarginTpslViewModel.Args =
        viewModel.argsData.value ?: Assertions.fail("args not set")

    /**
     * Forex maps to ForexStrategy, CFD and crypto share CfdStrategy, and every other instrument
     * type gets DefaultStrategy.
     */
    fun getInstrumentStrategy(): InstrumentStrategy = when (getArgs().instrumentType) {
        InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexStrategy
        InstrumentType.MARGIN_CFD_INSTRUMENT,
        InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdStrategy
        else -> DefaultStrategy
    }

    /**
     * Pending or closing args switch the value input to the plain value. Otherwise it shows pips
     * for forex or points for other instruments.
     */
    fun showsPlainValue(): Boolean = getArgs().isPending() || getArgs().isClosing()

    /**
     * Wires one row's controls. isTakeProfit picks the title, the state field the sign button
     * reads, the row the clear button resets and the view-model call it makes.
     */
    fun MarginTpslRowBinding.bindRow(isTakeProfit: Boolean) {
        val clearRowFocus = {
            (valueInput as StrategyEditText).clearFocus()
            (amountInput as StrategyEditText).clearFocus()
        }

        resetRow()

        val clear = clearButton as ImageView
        title.setText(if (isTakeProfit) R.string.take_profit else R.string.stop_loss)
        unitLabel.setText(R.string.in_money)

        val valueEdit = valueInput as StrategyEditText
        // This runs as the commit step given to MoneyFocusChangeListener. It puts the placeholder
        // back into a value input the user left empty.
        val commitValue = {
            if (valueEdit.text.isNullOrEmpty()) {
                valueEdit.setText(emptyText.value)
            }
        }
        valueEdit.setInputTypeStrategy(DecimalInputStrategy())
        valueEdit.onFocusChangeListener =
            MoneyFocusChangeListener(commitValue, valueEdit, this@MarginTpslViewInMoney, false, isTakeProfit)

        val amountEdit = amountInput as StrategyEditText
        // Works the same way as commitValue, for the amount input.
        val commitAmount = {
            if (amountEdit.text.isNullOrEmpty()) {
                amountEdit.setText(emptyText.value)
            }
        }
        amountEdit.setInputTypeStrategy(DecimalInputStrategy())
        amountEdit.onFocusChangeListener =
            MoneyFocusChangeListener(commitAmount, amountEdit, this@MarginTpslViewInMoney, true, isTakeProfit)

        val sign = signButton
        ClickAnimations.apply(sign, 0.5f, 0.95f)
        // Builds the new amount by prefixing the inverted sign's strValue to the row's current
        // amount text. If that strValue is "-" and the amount is "50", setAmount receives "-50".
        // Before the first state emission, the click does nothing.
        sign.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                val model = viewModel
                val state = model.stateData.value
                if (state != null) {
                    val rowValue = if (isTakeProfit) state.takeProfit else state.stopLoss
                    val signedAmount = rowValue.sign.invert().strValue + rowValue.amount
                    model.actions.onNext { model.setAmount(signedAmount) }
                }
            }
        })

        // Starts disabled. updateRow enables it only while the row's value is active.
        clear.isEnabled = false
        ClickAnimations.apply(clear, 0.5f, 0.95f)
        clear.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                // Focus is dropped first, so after the reset both inputs pass isValueSynced and
                // accept later state updates. The view model then switches the limit off.
                clearRowFocus()
                (if (isTakeProfit) primaryBinding else secondaryBinding).resetRow()
                if (isTakeProfit) viewModel.onTakeProfitChanged(null) else viewModel.onStopLossChanged(null)
            }
        })
    }

    /**
     * Fills one row from a state value. An inactive value sends the row back through resetRow. In
     * both cases the clear button's enabled flag follows isActive.
     */
    fun MarginTpslRowBinding.updateRow(value: MarginTpslValue) {
        var inputText = value.pointsValue
        val pipsValue = value.pipsValue
        val plainValue = value.plainValue
        val isActive = value.isActive

        if (isActive) {
            val valueEdit = valueInput as StrategyEditText
            val amountEdit = amountInput as StrategyEditText

            ViewEnabling.setEnabled(container, true)
            valueSeparator.visibility = View.VISIBLE
            valueHint.visibility = View.VISIBLE

            val currency = value.currency
            // The button offers the opposite sign: PLUS shows change_to_negative and MINUS shows
            // change_to_positive. NONE blanks the text.
            when (value.sign) {
                Sign.PLUS -> signButton.setText(R.string.change_to_negative)
                Sign.MINUS -> signButton.setText(R.string.change_to_positive)
                Sign.NONE -> signButton.text = ""
            }

            // The hint shows the representation that the value input does not
            valueHint.text = if (!showsPlainValue()) {
                plainValue
            } else if (getArgs().instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) {
                pipsValue
            } else {
                inputText
            }

            // The input gets whichever form the hint did not get. For forex that is not pending or
            // closing: the hint is plainValue and the input is pipsValue. For a pending order: the
            // input is plainValue and the hint is pipsValue for forex or pointsValue otherwise.
            if (valueEdit.isValueSynced(emptyText)) {
                if (showsPlainValue()) {
                    inputText = plainValue
                } else if (getArgs().instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) {
                    inputText = pipsValue
                }
                valueEdit.setText(inputText)
                EditTexts.moveCursorToEnd(valueEdit)
            }

            currencyPrefix.text = currency
            // The padding is the measured width of the currency text plus dp19.
            val padding = BindingResources.getDimension(this, R.dimen.dp19)
            // Keeps the amount text clear of the currency prefix drawn over the input
            ViewPadding.setStartPadding(
                (currencyPrefix.paint.measureText(currency) + padding).toInt(),
                amountEdit
            )

            // The amount is written only when it is unfocused or still shows the placeholder, and
            // the cursor then moves to the end.
            if (amountEdit.isValueSynced(emptyText)) {
                amountEdit.setText(value.amount)
                EditTexts.moveCursorToEnd(amountEdit)
            }
        } else {
            resetRow()
        }

        (clearButton as ImageView).isEnabled = isActive
    }

    /**
     * Redraws both rows from the latest state. It does nothing when no state has been emitted yet.
     */
    private fun updatePrecision(precision: Pair<*, *>) {
        val state = viewModel.stateData.value ?: return
        primaryBinding.updateRow(state.takeProfit)
        secondaryBinding.updateRow(state.stopLoss)
    }

    /**
     * Both unit labels get the same tooltip text.
     */
    private fun bindTooltips(tooltip: String) {
        TooltipCompat.setTooltipText(primaryBinding.unitLabel, tooltip)
        TooltipCompat.setTooltipText(secondaryBinding.unitLabel, tooltip)
    }

}
