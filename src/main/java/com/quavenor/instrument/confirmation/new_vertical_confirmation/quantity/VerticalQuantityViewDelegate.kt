/*
 * Runs a quantity entry panel for an order confirmation. It checks and binds the inflated layout,
 * builds a QuantityViewModel from hand-wired providers, and copies the view model's LiveData into
 * the text fields. In the other direction it sends typed text, plus/minus steps and info-icon taps
 * back to the view model. The quantity and price setters, applyMaxQuantity and dispatchKey all use
 * the lateinit view model or binding, so bind must run first or they throw
 * UninitializedPropertyAccessException. Every observer is tied to the fragment's view lifecycle
 * owner and is cleared for that owner before it is registered again.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity

import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.play.core.assetpacks.f1_2
import com.quavenor.QuantityViewContract
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.data.model.InstrumentType
import unnamed.ClickListener
import com.quavenor.core.ext.ModelProvider
import com.quavenor.core.ext.appContext
import com.quavenor.core.ext.updateText
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import com.quavenor.core.util.TextWatcherAdapter
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import databinding.ViewQuantityBinding
import le.CoreDependencies
import di.CoreComponents
import unnamed.DecimalInputFilter
import injection.ValueFactory
import se.ViewDelegate
import ui.PressEffect
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class VerticalQuantityViewDelegate(
    private val precision: Int,
    private val instrumentType: InstrumentType,
    fragment: PortfolioDetailsFragment
) : ViewDelegate(R.layout.view_quantity), QuantityViewContract {
    /**
     * Kept as IQFragment; bind only needs its context, view model store, view lifecycle owner and
     * string lookup.
     */
    private val fragment: IQFragment = fragment

    /**
     * Starts as a no-op. bind copies it once, so a listener set after bind is never called.
     */
    private var onQuantityChangeListener: ((quantity: Double) -> Unit) = { }

    /**
     * One helper shows the tooltips for both info icons.
     */
    private val tooltipHelper = TooltipHelper(0)

    /**
     * Starts as a no-op. It is read again on every focus change, so it can be replaced at any
     * time, even after bind.
     */
    private var onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->  }

    lateinit var binding: ViewQuantityBinding
    lateinit var viewModel: QuantityViewModel

    override fun setFocusChangeListener(onFocusChange: View.OnFocusChangeListener) {
        onFocusChangeListener = onFocusChange
    }

    /**
     * The value reaches the field only through the view model's quantityTextData observer.
     */
    override fun setQuantity(quantity: Double) {
        viewModel.updateQuantity(quantity)
    }

    override fun setOnQuantityChangeListener(listener: (quantity: Double) -> Unit) {
        onQuantityChangeListener = listener
    }

    /**
     * Pushes the price into the view model's subject, which the view model uses for its own state.
     */
    override fun setPrice(price: BigDecimal) {
        viewModel.priceSubject.onNext(price)
    }

    /**
     * Turns the typed count into lots. For example, text "10" with a lot size of 100 gives 10 /
     * 100 = 0.1, which becomes the new quantity.
     */
    override fun applyMaxQuantity() {
        // Empty or non-numeric text counts as 0, which gives a quantity of 0.
        val count = BigDecimal(viewModel.quantityText.toDoubleOrNull() ?: 0.0)
        // DECIMAL128 keeps 34 significant digits for quotients that do not end. A lot size of zero
        // makes divide throw ArithmeticException.
        val maxQuantity = count.divide(BigDecimal(viewModel.marginCalculations.lotSize()), MathContext.DECIMAL128)
            .toDouble()
        viewModel.updateQuantity(maxQuantity)
    }

    /**
     * Keys are ignored unless the count field has focus.
     */
    override fun dispatchKey(keyCode: Int) {
        if (binding.countValue.isFocused) {
            // A down event followed by an up event makes the field handle one full key press.
            binding.countValue.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            binding.countValue.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
    }

    /**
     * Called once the layout is inflated. It has to finish before the contract methods that use
     * binding or viewModel are called.
     */
    override fun bind(view: View) {
        // Looks up a required child view, failing with the name of the first missing one
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is discarded still make bind fail early when a required view is
        // missing from the layout.
        requireChild<TextView>(R.id.available)
        val availableInfo = requireChild<ImageView>(R.id.availableInfo)
        val availableMarginValue = requireChild<TextView>(R.id.availableMarginValue)
        val countMinus = requireChild<ImageView>(R.id.countMinus)
        val countPlus = requireChild<ImageView>(R.id.countPlus)
        val countValue = requireChild<StrategyEditText>(R.id.count_value)
        requireChild<TextView>(R.id.marginInAssetCurrency)
        val marginInfo = requireChild<ImageView>(R.id.marginInfo)
        requireChild<TextView>(R.id.marginTitle)
        val marginValue = requireChild<TextView>(R.id.marginValue)
        requireChild<TextView>(R.id.priceTitle)
        requireChild<TextView>(R.id.quantityTitle)
        val symbol = requireChild<TextView>(R.id.symbol)
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        val layout = view as ConstraintLayout
        binding = ViewQuantityBinding(
            layout,
            availableInfo,
            availableMarginValue,
            countMinus,
            countPlus,
            countValue,
            marginInfo,
            marginValue,
            symbol
        )

        // Wires the view model's dependencies by hand
        val coreComponent = CoreComponents.get(fragment.appContext())
        // The builder collects precision, instrument type, margin calculations and the two
        // dependency sets that every provider below is built from.
        val builder = QuantityComponentBuilder()
        builder.precision = precision
        builder.marginCalculations = MarginCalculations.of(instrumentType)
        builder.instrumentType = instrumentType
        builder.coreDependencies = coreComponent.coreDependencies()
        builder.appDependencies = coreComponent.appDependencies()
        f1_2.b(builder.coreDependencies, CoreDependencies::class.java)
        f1_2.b(builder.marginCalculations, MarginCalculations::class.java)
        f1_2.b(builder.precision, Int::class.javaObjectType)
        f1_2.b(builder.instrumentType, InstrumentType::class.java)

        val component = QuantityComponent()
        component.appStateProvider = QuantityComponent.AppStateProvider(builder.appDependencies)
        component.assetProvider = QuantityComponent.AssetProvider(builder.coreDependencies)
        // The fixed precision and instrument type are wrapped in factories so the same objects can
        // feed both the analytics factory and the view model provider.
        component.precisionFactory = ValueFactory.of(builder.precision)
        component.instrumentTypeFactory = ValueFactory.of(builder.instrumentType)
        val analyticsTrackerProvider = QuantityComponent.AnalyticsTrackerProvider(builder.coreDependencies)
        component.analyticsProvider = QuantityAnalyticsFactory(
            component.precisionFactory,
            component.instrumentTypeFactory,
            analyticsTrackerProvider,
            0
        )
        component.quotesProvider = QuantityComponent.QuotesProvider(builder.coreDependencies)
        val marginCalculationsFactory = ValueFactory.of(builder.marginCalculations)
        val balanceProvider = QuantityComponent.BalanceProvider(builder.coreDependencies)
        val leverageProvider = QuantityComponent.LeverageProvider(builder.coreDependencies)
        val viewModelProvider = QuantityViewModelProvider(
            component.appStateProvider,
            component.assetProvider,
            component.precisionFactory,
            component.instrumentTypeFactory,
            component.analyticsProvider,
            component.quotesProvider,
            marginCalculationsFactory,
            balanceProvider,
            leverageProvider
        )
        // The provider chain is only used when the fragment's store has no QuantityViewModel yet.
        val factory = ViewModelFactory(ModelProvider(viewModelProvider))
        // ViewModelProvider keeps one instance per class in the fragment's store, so a later bind
        // gets the same view model, state included.
        viewModel = ViewModelProvider(fragment.viewModelStore, factory).get(QuantityViewModel::class.java)

        with(binding.countValue) {
            applyStrategy()
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    // Moves the cursor to the end after every edit, including text set from the
                    // view model.
                    binding.countValue.setSelection(editable.toString().length)
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Every keystroke is stored as raw text. applyMaxQuantity reads it from the
                    // view model.
                    viewModel.quantityText = s.toString()
                }
            })
        }

        // removeObservers drops every observer tied to this owner, so a repeated bind does not
        // stack duplicate callbacks.
        viewModel.quantityData.removeObservers(fragment.viewLifecycleOwner)
        // Captured here, so replacing the listener later has no effect on this observer.
        val quantityListener = onQuantityChangeListener
        // Null values are skipped rather than passed to the listener.
        viewModel.quantityData.observe(fragment.viewLifecycleOwner) { value ->  quantityListener(value ?: return@observe)}

        viewModel.symbolData.removeObservers(fragment.viewLifecycleOwner)
        viewModel.symbolData.observe(fragment.viewLifecycleOwner) { value ->
            if (value != null) binding.symbol.updateText(value)
        }

        viewModel.quantityTextData.removeObservers(fragment.viewLifecycleOwner)
        viewModel.quantityTextData.observe(fragment.viewLifecycleOwner) { value ->
            if (value != null) binding.countValue.updateText(value)
        }

        viewModel.marginData.removeObservers(fragment.viewLifecycleOwner)
        viewModel.marginData.observe(fragment.viewLifecycleOwner) { value ->
            if (value != null) binding.marginValue.updateText(value)
        }

        viewModel.precisionData.removeObservers(fragment.viewLifecycleOwner)
        // Replaces all input filters: decimal places are limited to the precision, and the text is
        // capped at 10 characters. A null precision leaves the current filters in place.
        viewModel.precisionData.observe(fragment.viewLifecycleOwner) { value ->
            binding.countValue.filters = arrayOf<InputFilter>(
                DecimalInputFilter(value ?: return@observe),
                InputFilter.LengthFilter(10)
            )
        }

        viewModel.availableMarginData.removeObservers(fragment.viewLifecycleOwner)
        viewModel.availableMarginData.observe(fragment.viewLifecycleOwner) { value ->
            if (value != null) binding.availableMarginValue.updateText(value)
        }

        with(binding.countValue) {
            // Forwards focus changes to the listener set from outside
            setOnFocusChangeListener { v, hasFocus -> onFocusChangeListener.onFocusChange(v, hasFocus) }
        }
        // Plus and minus step from the last streamed quantity rather than from the typed text.
        // With no value yet, they start from 0.
        with(binding.countPlus) {
            PressEffect.attach(this, 0.5f, 0.95f)
            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    // Until precision is known, scale 0 rounds each step to a whole number.
                    val scale = viewModel.precisionData.value ?: 0
                    val current = viewModel.quantityStream.latestValue() ?: 0.0
                    // setScale cleans up the binary error from the double-based BigDecimals. For
                    // example, 1.25 plus a step of 0.1 sums to 1.35000000000000000555…, which
                    // HALF_UP at scale 1 turns into 1.4.
                    viewModel.updateQuantity(
                        BigDecimal(current).add(BigDecimal(viewModel.quantityStep))
                            .setScale(scale, RoundingMode.HALF_UP)
                            .toDouble()
                    )
                    viewModel.analytics.trackPlusClick(viewModel.assetId, viewModel.instrumentType)
                }
            })
        }
        with(binding.countMinus) {
            PressEffect.attach(this, 0.5f, 0.95f)
            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    // Mirrors plus with subtract and the same scale rule. Nothing here stops the
                    // result from going below zero.
                    val scale = viewModel.precisionData.value ?: 0
                    val current = viewModel.quantityStream.latestValue() ?: 0.0
                    viewModel.updateQuantity(
                        BigDecimal(current).subtract(BigDecimal(viewModel.quantityStep))
                            .setScale(scale, RoundingMode.HALF_UP)
                            .toDouble()
                    )
                    viewModel.analytics.trackMinusClick(viewModel.assetId, viewModel.instrumentType)
                }
            })
        }

        with(binding.marginInfo) {
            PressEffect.attach(this, 0.5f, 0.95f)
            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    // Each tap sets the LiveData. The observer below then shows the tooltip, so
                    // the click goes through the view model and not straight to the helper.
                    viewModel.marginInfoClicks.value = Unit
                    viewModel.analytics.trackMarginInfoClick()
                }
            })
        }
        with(binding.availableInfo) {
            PressEffect.attach(this, 0.5f, 0.95f)
            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    viewModel.availableInfoClicks.value = Unit
                    viewModel.analytics.trackAvailableInfoClick()
                }
            })
        }
        // A non-null value shows the margin tooltip on the margin info icon.
        viewModel.marginInfoClicks.removeObservers(fragment.viewLifecycleOwner)
        viewModel.marginInfoClicks.observe(fragment.viewLifecycleOwner, Observer { value ->
            if (value != null) {
                tooltipHelper.show(
                    parent = binding.root,
                    anchor = binding.marginInfo,
                    text = fragment.getString(R.string.estimated_margin_required)
                )
            }
        })

        viewModel.availableInfoClicks.removeObservers(fragment.viewLifecycleOwner)
        // A non-null value shows the available-amount tooltip on the available info icon.
        viewModel.availableInfoClicks.observe(fragment.viewLifecycleOwner, Observer { value ->
            if (value != null) {
                tooltipHelper.show(
                    parent = binding.root,
                    anchor = binding.availableInfo,
                    text = fragment.getString(R.string.available_amount_info_description))
            }
        })
    }
}
