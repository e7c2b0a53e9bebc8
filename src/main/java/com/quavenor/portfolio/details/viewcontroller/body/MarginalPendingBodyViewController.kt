/*
 * Runs the body section of the portfolio details screen for a pending marginal order. It inflates
 * the layout and builds a TpslView. It binds LiveData from the view model and its
 * marginTpslViewModel to the order, price, quantity and margin views. Values flow to the views
 * through observers and back through the plus/minus buttons and text watchers, which call the view
 * model's change methods. onViewCreated must run before isInputFocused or onKeyPressed, because
 * both read the lateinit tpslView. Both inputs turn off the soft keyboard, and onKeyPressed
 * replays key codes on whichever one has focus.
 */
package com.quavenor.portfolio.details.viewcontroller.body

import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import controller.BodyViewController
import bodystate.PendingInfoEvent
import com.quavenor.R
import com.quavenor.TooltipHelper
import unnamed.ClickListener
import com.quavenor.core.ext.fragmentActivity
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.map
import com.quavenor.core.ext.setOnClickListeners
import com.quavenor.core.ext.string
import com.quavenor.core.ext.visible
import com.quavenor.core.formatResourceString
import com.quavenor.core.resourceString
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.tpsl.MarginTooltipController
import com.quavenor.tpsl.TpslView
import databinding.PortfolioDetailsBodyPendingPositionMarginalBinding
import kf.ThemeColorDrawable
import effects.applyPressEffect
import unnamed.DecimalInputFilter
import com.quavenor.instrument.quantitytools.QuantityInputFilter

class MarginalPendingBodyViewController(
    fragment: PortfolioDetailsFragment,
    container: ViewGroup
) : BodyViewController(fragment, container) {

    /**
     * Shared by the pip value and margin hints in this body; TpslView gets marginTooltipHelper
     * instead.
     */
    val tooltipHelper = TooltipHelper(0)
    /**
     * The decor view is passed as a lambda rather than a view, so the window is not read while
     * this controller is being constructed.
     */
    val marginTooltipHelper = MarginTooltipController(
        TooltipHelper.Position.BOTTOM,
        { fragment.fragmentActivity.window.decorView },
        1
    )
    /**
     * Assigned only in onViewCreated; isInputFocused, onKeyPressed or hideTooltips paths that
     * touch it earlier throw UninitializedPropertyAccessException.
     */
    lateinit var tpslView: TpslView

    /**
     * Not attached to container here; the root is handed out through getContentView.
     */
    val binding = PortfolioDetailsBodyPendingPositionMarginalBinding.inflate(fragment.layoutInflater, container, false)

    override fun getContentView(): View = binding.root

    /**
     * Reports true if either local input has focus, and otherwise defers to the TP/SL inputs
     * inside tpslView.
     */
    override fun isInputFocused(): Boolean {
        with(binding.marginPendingData) {
            if (quantityValue.isFocused || priceValue.isFocused) {
                return true
            }
        }

        return tpslView.isInputFocused()
    }

    /**
     * Hides both helpers, which covers hints opened here and any that TpslView shows through
     * marginTooltipHelper.
     */
    override fun hideTooltips() {
        tooltipHelper.hide()
        marginTooltipHelper.hide()
    }

    // Forwards the key press to the focused price or quantity input
    override fun onKeyPressed(keyCode: Int) {
        // tpslView receives every key code whatever the local focus; if neither local field is
        // focused, the key has no local effect.
        tpslView.onKeyPressed(keyCode)
        with(binding.marginPendingData) {
            if (priceValue.isFocused) {
                // A down event followed by an up event acts as one full key press, so the focused
                // EditText applies the key once.
                priceValue.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                priceValue.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
            } else if (quantityValue.isFocused) {
                quantityValue.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                quantityValue.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
            }
        }
    }

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        with(binding) {
            tpslView = TpslView.create(
                tpsl,
                marginTooltipHelper,
                viewModel.marginTpslViewModel,
                fragment.tpslHost,
                fragment.scrollView,
                fragment.tpslCoordinator
            )
            tpslView.onViewCreated(lifecycleOwner)

            val marginTpslViewModel = viewModel.marginTpslViewModel
            orderId.applyPressEffect(0.8f, null)
            orderId.background = ThemeColorDrawable(root.context, R.color.background_inverse)
            orderId.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    // Passes the localized "order id" label together with the id text currently
                    // displayed.
                    viewModel.handleOrderIdClick(string(R.string.order_id), orderId.text.toString())
                }
            })

            // Only PendingInfoEvent states update this body; other states are ignored. An empty
            // time or leverage string hides its container instead of showing a blank row.
            viewModel.bodyState.observe(lifecycleOwner, Observer { state ->
                if (state is PendingInfoEvent) {
                    state.pendingOrderTime.let {
                        if (it.isNotEmpty()) {
                            createTimeContainer.visible()
                            createTime.text = it
                        } else {
                            createTimeContainer.gone()
                        }
                    }
                    state.leverage.let {
                        if (it.isNotEmpty()) {
                            leverageContainer.visible()
                            leverage.text = it
                        } else {
                            leverageContainer.gone()
                        }
                    }
                    // The id is shown as its toString, and the click handler above reads it back
                    // from this text.
                    orderId.text = state.order.id.toString()
                }
            })

            // A focused field is not overwritten, so the value the user is typing is not replaced
            // by the view model's echo. A null inputs object sets both unfocused fields to null
            // text.
            marginTpslViewModel.pendingInputs().observe(lifecycleOwner, Observer { inputs ->
                if (!marginPendingData.priceValue.isFocused) {
                    marginPendingData.priceValue.setText(inputs?.price)
                }

                if (!marginPendingData.quantityValue.isFocused) {
                    marginPendingData.quantityValue.setText(inputs?.quantity)
                }
            })
            // Null margin info hides the whole volume, pip value and margin block.
            marginTpslViewModel.marginInfoData.observe(lifecycleOwner, Observer { info ->
                if (info != null) {
                    pendingEditData.root.visible()
                    pendingEditData.volumeValue.text = info.volume
                    pendingEditData.pipValue.text = info.pipValue
                    pendingEditData.marginValue.text = info.margin
                } else {
                    pendingEditData.root.gone()
                }
            })

            marginPendingData.apply {
                // A single listener dispatches on view id to the step methods.
                val clickListener: (View) -> Unit = { v ->
                    when (v.id) {
                        R.id.pricePlus -> marginTpslViewModel.increasePrice()
                        R.id.priceMinus -> marginTpslViewModel.decreasePrice()
                        R.id.quantityPlus -> marginTpslViewModel.increaseQuantity()
                        R.id.quantityMinus -> marginTpslViewModel.decreaseQuantity()
                    }
                }
                for (view in arrayOf(pricePlus, priceMinus, quantityPlus, quantityMinus)) {
                    view.applyPressEffect(0.5f, 0.95f)
                    view.setOnClickListener(clickListener)
                }

                val changeClickListener = object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        when (v.id) {
                            R.id.priceTitle -> priceValue.requestFocus()
                            R.id.quantityTitle -> quantityValue.requestFocus()
                            // The pip tooltip needs the current marginInfo value; while it is
                            // null, the click does nothing.
                            R.id.pipValueInfo -> marginTpslViewModel.marginInfo().value?.let {
                                tooltipHelper.show(
                                    fragment.fragmentActivity.window.decorView,
                                    binding.pendingEditData.pipValueInfo,
                                    formatResourceString(R.string.confirmation_pip_value_hint_n2, it.pipAmount, it.pipCurrency)
                                )
                            }
                            R.id.marginInfo -> tooltipHelper.show(
                                fragment.fragmentActivity.window.decorView,
                                binding.pendingEditData.marginInfo,
                                resourceString(R.string.confirmation_margin_hint)
                            )
                        }
                    }
                }

                // All four views share one listener, which tells them apart by id.
                arrayOf<View>(priceTitle, quantityTitle, pendingEditData.pipValueInfo, pendingEditData.marginInfo)
                    .setOnClickListeners(changeClickListener)

                priceValue
                    .doAfterTextChanged {
                        // Changes are forwarded only while the field is focused. Text set by the
                        // pendingInputs observer, which only writes unfocused fields, therefore
                        // never feeds back into onPriceChanged. Text that does not parse, such as
                        // "", is dropped silently.
                        if (priceValue.isFocused && it != null) {
                            it.toString().toDoubleOrNull()?.let(marginTpslViewModel::onPriceChanged)
                        }
                    }
                // The system keyboard stays hidden; characters reach this field through
                // onKeyPressed.
                priceValue.showSoftInputOnFocus = false
                priceValue.onFocusChangeListener =
                    InputFocusChangeListener(priceValue, priceBackground, this@MarginalPendingBodyViewController)

                quantityValue
                    .doAfterTextChanged {
                        if (quantityValue.isFocused && it != null) {
                            it.toString().toDoubleOrNull()?.let(marginTpslViewModel::onQuantityChanged)
                        }
                    }
                quantityValue.showSoftInputOnFocus = false
                quantityValue.onFocusChangeListener =
                    InputFocusChangeListener(quantityValue, quantityBackground, this@MarginalPendingBodyViewController)

                // Input filters follow the precision of the current asset
                marginTpslViewModel.asset.map { it.quantityPrecision }.distinctUntilChanged()
                    .observe(lifecycleOwner, Observer { precision ->
                        precision?.let { quantityValue.filters = arrayOf<InputFilter>(QuantityInputFilter(it)) }
                    })
                // Price uses DecimalInputFilter, while quantity uses QuantityInputFilter.
                // distinctUntilChanged stops the filters from being replaced when the asset
                // changes but its precision stays the same.
                marginTpslViewModel.asset.map { it.pricePrecision }.distinctUntilChanged()
                    .observe(lifecycleOwner, Observer { precision ->
                        precision?.let { priceValue.filters = arrayOf<InputFilter>(DecimalInputFilter(it)) }
                    })

            }

        }
    }

}
