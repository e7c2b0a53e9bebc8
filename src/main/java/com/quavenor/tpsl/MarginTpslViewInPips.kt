/*
 * Binds a take-profit and a stop-loss input block to MarginTpslViewModel. The init block wires
 * focus handlers, suffix taps, arrow buttons and add/clear buttons. subscribe then observes two
 * streams: the state stream pushes texts, colors, values, enabled flags and block visibility into
 * the views, and the scale stream sets decimal filters and the unit suffix. Arrow buttons are
 * enabled only when both the editable flag from state and the active flag from activate/deactivate
 * are true, and updateButtons merges the two. The remaining helpers pick values, descriptions and
 * analytics event names by the current TPSLKind.
 */
package com.quavenor.tpsl

import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.braintreepayments.api.g6_2
import com.google.gson.j
import com.quavenor.R
import com.quavenor.bottomsheet.ArrowClickListener
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.placeCursorAtEnd
import com.quavenor.core.ext.setClickListeners
import com.quavenor.core.ext.setVisible
import com.quavenor.core.ext.show
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import databinding.MarginTpslPipsBinding
import resource.TextResource
import unnamed.DecimalInputFilter

class MarginTpslViewInPips(
    val binding: MarginTpslPipsBinding,
    val viewModel: MarginTpslViewModel,
    val stateCallbacks: MarginTpslViewInPips.TpslControllerChanged,
    val keypadCallbacks: TpslView.TpslKeypadCallbacks,
    val focusChangeListener: TpslView.TpslFocusListener
) : TpslView {
    
    /**
     * Holds the last state.editable; updateButtons combines it with active.
     */
    var enabled: Boolean = false
    
    /**
     * Detail views of each block, shown together while that side has a value and hidden otherwise;
     * the add button is shown only when these are hidden and the state is editable.
     */
    val tpViews: Array<View>
    val slViews: Array<View>
    
    /**
     * Starts true, so until deactivate is called the arrow buttons follow only the editable flag.
     */
    var active: Boolean = true
    
    init {
        // Views shown only while the corresponding value is set
        tpViews = arrayOf<View>(
            binding.tpValueContainer, binding.tpClear, binding.tpIncrement, binding.tpDecrement,
            binding.tpDescription, binding.tpDivider, binding.tpProfit
        )
        slViews = arrayOf<View>(
            binding.slValueContainer, binding.slClear, binding.slIncrement, binding.slDecrement,
            binding.slDescription, binding.slDivider, binding.slProfit
        )
        
        // Passed as true for the take-profit field and negated for the stop-loss field, so one
        // handler class serves both inputs.
        val isFocusedTp = true
        
        binding.apply {
            val tpBorder = tpBackground
            val tpInput = tpValue
            val tpHint = tpSuffix
            // The soft keyboard is suppressed; key input reaches the field through
            // dispatchKeyPress.
            tpInput.setShowSoftInputOnFocus(false)
            tpInput.onFocusChangeListener = FocusChangeHandler(this@MarginTpslViewInPips, tpInput, tpBorder, isFocusedTp)
            tpHint.setOnClickListener(g6_2(tpInput, 10))
            
            val slBorder = slBackground
            val slInput = slValue
            val slHint = slSuffix
            slInput.setShowSoftInputOnFocus(false)
            slInput.onFocusChangeListener = FocusChangeHandler(this@MarginTpslViewInPips, slInput, slBorder, !isFocusedTp)
            slHint.setOnClickListener(g6_2(slInput, 10))
            
            // A single listener instance serves all four arrow buttons.
            val arrowClickListener = ArrowClickListener(this@MarginTpslViewInPips, 7)
            setClickListeners(arrayOf<View>(tpIncrement, tpDecrement, slIncrement, slDecrement), arrowClickListener)
            
            // The add and clear buttons of both blocks share one listener.
            val clearFieldClickListener = ClearClickListener(this@MarginTpslViewInPips)
            setClickListeners(arrayOf<View>(tpAdd, slAdd, tpClear, slClear), clearFieldClickListener)
        }
    }
    
    /**
     * Sends a down/up pair to the focused input, checking take-profit first; if neither field has
     * focus, the key is dropped.
     */
    override fun dispatchKeyPress(keyCode: Int) {
        binding.apply {
            val focused = when {
                tpValue.isFocused -> tpValue
                slValue.isFocused -> slValue
                else -> null
            }
            focused?.apply {
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
            }
        }
    }
    
    /**
     * Leaves enabled untouched, so activate later restores the buttons to whatever the last state
     * allowed.
     */
    override fun deactivate() {
        active = false
        updateButtons()
    }
    
    override fun activate() {
        active = true
        updateButtons()
    }
    
    /**
     * The view arrays are built once per call and captured by the observer below.
     */
    override fun subscribe(lifecycleOwner: LifecycleOwner) {
        val viewsToEnable: Array<View>
        val tpBlockViews: Array<View>
        val slBlockViews: Array<View>
        
        binding.apply {
            viewsToEnable = arrayOf<View>(
                tpAdd, slAdd, tpClear, slClear, tpValueContainer, slValueContainer,
                tpValue, slValue, tpSuffix, slSuffix
            )
            
            tpBlockViews = arrayOf<View>(tpBackground, tpLabel, tpAdd)
            slBlockViews = arrayOf<View>(slBackground, slLabel, slAdd)
        }
        // A null state is ignored and leaves the views as they were.
        viewModel.state.observe(lifecycleOwner, FunctionObserver<MarginTpslViewModel.MarginTpslState?> { state ->
            if (state == null) return@FunctionObserver
            
            // Callbacks are notified before any view is updated.
            stateCallbacks.onStateChanged(state)
            
            binding.apply {
                val tpState = state.takeProfit
                val slState = state.stopLoss
                val textResource = state.textResource
                
                tpDescription.text = textResource.buildValueText(tpState)
                tpProfit.apply {
                    text = tpState.profitText
                    setTextColor(tpState.profitColor)
                }
                
                slDescription.text = textResource.buildValueText(slState)
                slProfit.apply {
                    text = slState.profitText
                    setTextColor(slState.profitColor)
                }
                
                // Outside edit mode the field is overwritten and the cursor moved to the end. In
                // edit mode typed text such as "12.5" is kept even if the state holds "12".
                val actualTpValue = tpState.getValueForKind()
                if (!keypadCallbacks.isEditMode() && actualTpValue != tpValue.text.toString()) {
                    tpValue.setText(actualTpValue)
                    tpValue.placeCursorAtEnd()
                }
                
                val actualSlValue = slState.getValueForKind()
                if (!keypadCallbacks.isEditMode() && actualSlValue != slValue.text.toString()) {
                    slValue.setText(actualSlValue)
                    slValue.placeCursorAtEnd()
                }
                
                // The current field texts go back to the view model after syncing, so in edit mode
                // these are the typed values, not the state's values.
                viewModel.onValuesInput(tpValue.text.toString(), slValue.text.toString())
                
                // Inputs are enabled here directly; the arrows go through updateButtons so the
                // active flag is respected.
                val editable = state.editable
                for (v in viewsToEnable) {
                    v.isEnabled = editable
                }
                this@MarginTpslViewInPips.enabled = editable
                updateButtons()
                
                // setup take profit block
                val tpBlockVisible = tpState.hasValue || editable
                // With no value and editable true, the block shows only its add button; with no
                // value and editable false, the whole block is hidden.
                for (v in tpBlockViews) {
                    v.setVisible(tpBlockVisible)
                }
                if (tpState.hasValue) {
                    for (v in tpViews) {
                        v.show()
                    }
                    tpAdd.hide()
                } else {
                    for (v in tpViews) {
                        v.hide()
                    }
                    if (editable) {
                        tpAdd.show()
                    }
                }
                
                // setup stop loss block
                val slBlockVisible = slState.hasValue || editable
                // Same rules as the take-profit block: visible if it has a value or is editable.
                for (v in slBlockViews) {
                    v.setVisible(slBlockVisible)
                }
                if (slState.hasValue) {
                    for (v in slViews) {
                        v.show()
                    }
                    slAdd.hide()
                } else {
                    for (v in slViews) {
                        v.hide()
                    }
                    if (editable) {
                        slAdd.show()
                    }
                }
            }
        })
        
        // Only the second element of the pair is read, as a Number truncated to Int for the scale.
        viewModel.scaleData().observe(lifecycleOwner, FunctionObserver<Pair<*, *>?> { pair ->
            if (pair == null) return@FunctionObserver
            
            val scale = (pair.second as Number).toInt()
            
            // Both fields receive the same filter array instance.
            val filters = arrayOf<InputFilter>(
                DecimalInputFilter(scale, null, true, 10)
            )
            
            binding.apply {
                tpValue.filters = filters
                slValue.filters = filters
                
                // PIPS and DELTA get a unit suffix; PRICE, or no config at all, hides both
                // suffixes.
                val stringRes = when (getTpslKind()) {
                    TPSLKind.PIPS -> R.string.pips
                    TPSLKind.DELTA -> R.string.points
                    else -> null
                }
                
                if (stringRes != null) {
                    tpSuffix.show()
                    slSuffix.show()
                    tpSuffix.setText(stringRes)
                    slSuffix.setText(stringRes)
                } else {
                    tpSuffix.hide()
                    slSuffix.hide()
                }
            }
        })
    }
    
    override fun hasFocusedInput(): Boolean {
        return (binding.tpValue.isFocused || binding.slValue.isFocused)
    }
    
    /**
     * Delegates straight to the view model; nothing in the views changes here.
     */
    override fun saveValues(tpValues: TpslValues, slValues: TpslValues) {
        viewModel.applyValues(tpValues, slValues)
    }
    
    /**
     * Null when the view model has no config; the helpers below then fall into their non-PIPS,
     * non-DELTA branches.
     */
    fun getTpslKind(): TPSLKind? {
        return viewModel.currentConfig()?.kind
    }
    
    // region [STATE]
    private fun MarginTpslViewModel.TpslInputState.getValueForKind() =
        when (getTpslKind()) {
            // The field shows the representation matching the kind: pips, delta, or price for
            // PRICE and null.
            TPSLKind.PIPS -> pips
            TPSLKind.DELTA -> delta
            else -> price
        }
    
    /**
     * The description shows the representation the field does not. In pips or delta mode it shows
     * the price. Otherwise the resource string is formatted with pips or delta, chosen by usePips.
     */
    private fun TextResource.buildValueText(values: MarginTpslViewModel.TpslInputState): CharSequence? {
        val ctx = binding.root.context
        return when (getTpslKind()) {
            TPSLKind.PIPS, TPSLKind.DELTA -> values.price
            else -> {
                val baseValue = if (values.usePips) values.pips else values.delta
                ctx.getString(stringRes(), baseValue)
            }
        }
    }
    
    // endregion
    
    fun sendAddOrCloseEvent(isTp: Boolean, isAdd: Boolean) {
        // Only PRICE gets the portfolio_ prefix, and a null kind gets traderoom-deal_. isAdd
        // decides add versus set-close, so isTp=false with isAdd=true gives "portfolio_sl-add".
        val eventName = if (getTpslKind() == TPSLKind.PRICE) {
            when {
                isTp && isAdd -> "portfolio_tp-add"
                isAdd -> "portfolio_sl-add"
                isTp -> "portfolio_tp-set-close"
                else -> "portfolio_sl-set-close"
            }
        } else {
            when {
                isTp && isAdd -> "traderoom-deal_tp-add"
                isAdd -> "traderoom-deal_sl-add"
                isTp -> "traderoom-deal_tp-set-close"
                else -> "traderoom-deal_sl-set-close"
            }
        }
        // Without a config the event is still tracked, with null params.
        val config = viewModel.currentConfig()
        var params: j? = null
        if (config != null) {
            val json = j()
            val asset = config.asset
            json.m(asset.getAssetId(), "asset")
            json.o("instrument_type", asset.getInstrumentType().getServerValue())
            // Null when no balance is selected.
            val balanceType = BalanceMediator.Companion.instance.getSelected()?.balance?.getTypeId()
            json.m(balanceType, "user_balance_type")
            params = json
        }
        CoreServices.analytics().trackEvent(eventName, 0.0, params)
    }
    
    /**
     * The event value passed is 2.0 when isClose is true and 1.0 otherwise.
     */
    fun sendSetEvent(isTp: Boolean, isClose: Boolean) {
        val isPrice = getTpslKind() == TPSLKind.PRICE
        val eventName = when {
            isTp && isPrice -> "portfolio_tp-set"
            isPrice -> "portfolio_sl-set"
            isTp -> "traderoom-deal_tp-set"
            else -> "traderoom-deal_sl-set"
        }
        // deal_id is sent only when both the position and its id are non-null; otherwise params is
        // null.
        val position = viewModel.position.value
        val positionId = position?.positionId
        val params = if (position != null && positionId != null) {
            val json = j()
            json.m(positionId.toLong(), "deal_id")
            json
        } else null
        CoreServices.analytics().trackEvent(eventName, if (isClose) 2.0 else 1.0, params)
    }
    
    /**
     * Example: active true with enabled false disables all four arrows.
     */
    fun updateButtons() {
        val buttonsEnabled = active && enabled
        
        binding.apply {
            tpIncrement.isEnabled = buttonsEnabled
            tpDecrement.isEnabled = buttonsEnabled
            slIncrement.isEnabled = buttonsEnabled
            slDecrement.isEnabled = buttonsEnabled
        }
    }
    
    /**
     * Caches the last hasValue flags and the editable flag. The callback fires only when one of
     * the three changes, so a first state with all three false triggers nothing because the cached
     * values start false.
     */
    class TpslControllerChanged(
        val changeCallback: () -> Unit = {}
    ) : TpslView.TpslStateCallbacks {
        var tpAllowed = false
        var slAllowed = false
        var enabled = false
        
        override fun onStateChanged(data: MarginTpslViewModel.MarginTpslState) {
            val tpData = data.takeProfit
            val slData = data.stopLoss
            if (tpAllowed != tpData.hasValue ||
                slAllowed != slData.hasValue ||
                enabled != data.editable) {
                tpAllowed = tpData.hasValue
                slAllowed = slData.hasValue
                enabled = data.editable
                changeCallback()
            }
        }
    }
}
