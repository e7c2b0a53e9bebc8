/*
 * Builds and drives one take-profit or stop-loss editor. initView looks up the required views and
 * builds the bindings by hand. It then registers LiveData observers that push model state into the
 * views, and wires clicks, text edits and fragment results back to VerTpslViewModel and its shared
 * MarginTpslViewModel. The stop-loss instance also hosts a loss limit type selector and a trailing
 * stop block, and switches which block is shown and which one bindTpslState fills; the take-profit
 * instance hides the trailing block. The component and view model are created lazily on first use
 * and keyed by isTakeProfit, so both instances can live in one fragment.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import bindings.NormalTpslBinding
import bindings.TpslBinding
import bindings.TrailingTpslBinding
import com.google.android.play.core.assetpacks.f1_2
import com.quavenor.LossLimitType
import com.quavenor.PriceLevel
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.TpslSource
import com.quavenor.TpslSourceManual
import com.quavenor.TpslSourceNamed
import com.quavenor.TpslSourceText
import com.quavenor.TpslViewContract
import com.quavenor.balancemenu.ui.fragment.IndexedClickListener
import com.quavenor.core.data.model.InstrumentType
import unnamed.ClickListener
import com.quavenor.core.ext.color
import com.quavenor.core.ext.componentOwner
import com.quavenor.core.ext.moveCursorToEnd
import com.quavenor.core.ext.setEnabledRecursively
import com.quavenor.core.ext.unsafeLazy
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import com.quavenor.core.util.NullableResult
import com.quavenor.core.util.TextWatcherAdapter
import com.quavenor.instrument.confirmation.new_vertical_confirmation.loss_limit_type.LossLimitTypeViewDelegateImpl
import com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection.OneItemSelectionResult
import com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price.DefaultFocusChangeListener
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.tpsl.MarginTpslViewModel
import common.CommonDependencies
import di.CoreComponents
import unnamed.DecimalInputFilter
import se.ViewDelegate
import trading.TradingDependencies
import unnamed.ClickAnimations

/**
 * One instance handles one side: isTakeProfit chooses the view model keys, the fragment result key
 * and whether the loss limit and trailing stop controls exist. precision, instrumentType,
 * orderSide and tpslSource feed the lazily built component, and tpslKind and prefilledValue go to
 * the view model factory. prefilledStopLoss and prefilledTrailingStop only decide the initial loss
 * limit type of a stop-loss instance.
 */
class VerTpslViewDelegate(
    fragment: PortfolioDetailsFragment,
    val precision: Int,
    val instrumentType: InstrumentType,
    val isTakeProfit: Boolean,
    val orderSide: OrderSide,
    val tpslKind: TPSLKind,
    val tpslSource: TpslSource,
    val prefilledValue: Double?,
    val prefilledStopLoss: Double,
    val prefilledTrailingStop: Double
) : ViewDelegate(R.layout.view_tpsl), TpslViewContract {

    /**
     * Kept as IQFragment so the observers can use its view lifecycle owner, its ObserverWrapper
     * and observeNavigation.
     */
    val fragment: IQFragment = fragment

    /**
     * Replaced through setFocusChangeListener; starts as a DefaultFocusChangeListener so it always
     * holds a listener.
     */
    var onFocusChanged: View.OnFocusChangeListener = DefaultFocusChangeListener()

    /**
     * Read by the priceLevel observer each time a level arrives, so a listener set after initView
     * still receives later levels.
     */
    var onValueChanged: (PriceLevel) -> Unit = {}
    /**
     * Copied into a local when initView registers the tpslChanged observer, so
     * setTpslChangedListener has to be called before initView for that observer to use the new
     * listener.
     */
    var onTSPLChanged: (Boolean) -> Unit = {}
    val onVisibilityChanged: (Boolean) -> Unit = {}

    /**
     * Built on first access from the core component of the fragment's component owner. Only a
     * TpslSourceNamed supplies sourceName and only a TpslSourceText supplies sourceText; any other
     * source passes empty strings for both.
     */
    private val component: VerTpslComponent by unsafeLazy {
        val coreComponent = CoreComponents.get(fragment.componentOwner())
        val sourceName = if (tpslSource is TpslSourceNamed) tpslSource.name else ""
        val sourceText = if (tpslSource is TpslSourceText) tpslSource.text else ""

        val builder = VerTpslComponentBuilder()
        builder.commonDependencies = coreComponent.commonDependencies()
        builder.tradingDependencies = coreComponent.tradingDependencies()
        builder.instrumentType = instrumentType
        builder.tpslSource = tpslSource
        builder.precision = precision
        builder.sourceName = sourceName
        builder.sourceText = sourceText
        builder.isTakeProfit = isTakeProfit
        builder.orderSide = orderSide

        // Every builder requirement has to be set before the component is created
        f1_2.b(builder.isTakeProfit, Boolean::class.javaObjectType)
        f1_2.b(builder.instrumentType, InstrumentType::class.java)
        f1_2.b(builder.tpslSource, TpslSource::class.java)
        f1_2.b(builder.sourceText, String::class.java)
        f1_2.b(builder.sourceName, String::class.java)
        f1_2.b(builder.precision, Int::class.javaObjectType)
        f1_2.b(builder.tradingDependencies, TradingDependencies::class.java)
        f1_2.b(builder.commonDependencies, CommonDependencies::class.java)

        // Each delegate gets its own component and a new VerTpslModule, wired with the same values
        // just placed on the builder.
        VerTpslComponentImpl(
            VerTpslModule(),
            builder.commonDependencies,
            builder.tradingDependencies,
            builder.orderSide,
            builder.isTakeProfit,
            builder.instrumentType,
            builder.tpslSource,
            builder.sourceText,
            builder.sourceName,
            builder.precision
        )
    }

    /**
     * The MarginTpslViewModel comes from the fragment's default ViewModelProvider under
     * "TAKE_PROFIT" or "STOP_LOSS". The VerTpslViewModel comes from the same store under that key
     * plus "_VER_TPSL_VIEW_MODEL". With distinct keys, a take-profit and a stop-loss delegate in
     * one fragment never share a model. A recreated delegate with the same isTakeProfit gets the
     * stored instances back, so the factory, with its tpslKind and prefilledValue, only matters on
     * first creation.
     */
    val viewModel: VerTpslViewModel by unsafeLazy {
        val dependencies = component.viewModelDependencies()
        val key = if (isTakeProfit) "TAKE_PROFIT" else "STOP_LOSS"

        val marginTpslViewModel = ViewModelProvider(fragment).get(key, MarginTpslViewModel::class.java)
        val factory = VerTpslViewModelFactory(isTakeProfit, dependencies, marginTpslViewModel, tpslKind, prefilledValue)
        ViewModelProvider(fragment.viewModelStore, factory).get("${key}_VER_TPSL_VIEW_MODEL", VerTpslViewModel::class.java)
    }

    override fun setFocusChangeListener(listener: View.OnFocusChangeListener) {
        onFocusChanged = listener
    }

    /**
     * Forwards each incoming price to the view model as a stream item; updatePrice is the variant
     * that can also clear the price.
     */
    override fun setPrice(price: Double) {
        viewModel.priceUpdates.onNext(price)
    }

    /**
     * Stores the key code in keyCodeEvents; the observers set up in initView replay it as a key
     * press into whichever tpsl text field has focus, and drop it when none does.
     */
    override fun sendKeyCode(keyCode: Int) {
        viewModel.keyCodeEvents.value = keyCode
    }

    override fun setTpslChangedListener(listener: (Boolean) -> Unit) {
        onTSPLChanged = listener
    }

    override fun setValueChangedListener(listener: (PriceLevel) -> Unit) {
        onValueChanged = listener
    }

    /**
     * A present value is applied and an absent one resets the model's price, so callers can clear
     * the price through the same call.
     */
    override fun updatePrice(price: NullableResult<Double>) {
        val model = viewModel
        if (price.isPresent()) {
            model.applyPrice(price.get())
        } else {
            model.resetPrice()
        }
    }

    /**
     * Every lookup below throws a NullPointerException naming the missing resource when an id is
     * absent from the layout, so a layout that drops or renames an id fails here instead of later.
     */
    override fun initView(view: View) {
        val tooltipHelper = TooltipHelper(0)

        val lossLimitTypeFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.lossLimitTypeFrame)
            ?: throw missingView(view, R.id.lossLimitTypeFrame)
        val tpsl = ViewBindings.findChildViewById<View>(view, R.id.tpsl)
            ?: throw missingView(view, R.id.tpsl)
        val tpslMinus = ViewBindings.findChildViewById<ImageView>(tpsl, R.id.minus)
            ?: throw missingView(tpsl, R.id.minus)
        val tpslPlus = ViewBindings.findChildViewById<ImageView>(tpsl, R.id.plus)
            ?: throw missingView(tpsl, R.id.plus)
        // The arrow is not kept, but the lookup still makes its presence in the tpsl block
        // mandatory.
        ViewBindings.findChildViewById<ImageView>(tpsl, R.id.tpslArrow)
            ?: throw missingView(tpsl, R.id.tpslArrow)
        val tpslCurrencySymbol = ViewBindings.findChildViewById<TextView>(tpsl, R.id.tpslCurrencySymbol)
            ?: throw missingView(tpsl, R.id.tpslCurrencySymbol)
        val tpslFirstValue = ViewBindings.findChildViewById<TextView>(tpsl, R.id.tpslFirstValue)
            ?: throw missingView(tpsl, R.id.tpslFirstValue)
        val tpslHelp = ViewBindings.findChildViewById<ImageView>(tpsl, R.id.tpslHelp)
            ?: throw missingView(tpsl, R.id.tpslHelp)
        val tpslSecondValue = ViewBindings.findChildViewById<TextView>(tpsl, R.id.tpslSecondValue)
            ?: throw missingView(tpsl, R.id.tpslSecondValue)
        val tpslText = ViewBindings.findChildViewById<StrategyEditText>(tpsl, R.id.tpslText)
            ?: throw missingView(tpsl, R.id.tpslText)
        val tpslTextBackground = ViewBindings.findChildViewById<ImageView>(tpsl, R.id.tpslTextBackground)
            ?: throw missingView(tpsl, R.id.tpslTextBackground)
        val tpslTypeBackground = ViewBindings.findChildViewById<ImageView>(tpsl, R.id.tpslTypeBackground)
            ?: throw missingView(tpsl, R.id.tpslTypeBackground)
        val tpslTypeText = ViewBindings.findChildViewById<TextView>(tpsl, R.id.tpslTypeText)
            ?: throw missingView(tpsl, R.id.tpslTypeText)
        val tpslValuesTitle = ViewBindings.findChildViewById<TextView>(tpsl, R.id.tpslValuesTitle)
            ?: throw missingView(tpsl, R.id.tpslValuesTitle)
        // The bindings are assembled by hand from the found views, so the argument order has to
        // match the binding constructors.
        val normalTpslBinding = NormalTpslBinding(
            tpsl as ConstraintLayout,
            tpslMinus,
            tpslPlus,
            tpslCurrencySymbol,
            tpslFirstValue,
            tpslHelp,
            tpslSecondValue,
            tpslText,
            tpslTextBackground,
            tpslTypeBackground,
            tpslTypeText,
            tpslValuesTitle
        )

        val tpslFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.tpslFrame)
            ?: throw missingView(view, R.id.tpslFrame)
        val tpslSwitcher = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.tpslSwitcher)
            ?: throw missingView(view, R.id.tpslSwitcher)
        val tpslTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tpslTitle)
            ?: throw missingView(view, R.id.tpslTitle)
        val trailing = ViewBindings.findChildViewById<View>(view, R.id.trailing)
            ?: throw missingView(view, R.id.trailing)
        // The group is not kept; the lookup only makes it a required child of the trailing block.
        ViewBindings.findChildViewById<Group>(trailing, R.id.groupCoreTpslViews)
            ?: throw missingView(trailing, R.id.groupCoreTpslViews)
        val trailingMinus = ViewBindings.findChildViewById<ImageView>(trailing, R.id.minus)
            ?: throw missingView(trailing, R.id.minus)
        val trailingPlus = ViewBindings.findChildViewById<ImageView>(trailing, R.id.plus)
            ?: throw missingView(trailing, R.id.plus)
        val trailingCurrencySymbol = ViewBindings.findChildViewById<TextView>(trailing, R.id.tpslCurrencySymbol)
            ?: throw missingView(trailing, R.id.tpslCurrencySymbol)
        val trailingFirstValue = ViewBindings.findChildViewById<TextView>(trailing, R.id.tpslFirstValue)
            ?: throw missingView(trailing, R.id.tpslFirstValue)
        val trailingHelp = ViewBindings.findChildViewById<ImageView>(trailing, R.id.tpslHelp)
            ?: throw missingView(trailing, R.id.tpslHelp)
        val trailingSecondValue = ViewBindings.findChildViewById<TextView>(trailing, R.id.tpslSecondValue)
            ?: throw missingView(trailing, R.id.tpslSecondValue)
        val trailingText = ViewBindings.findChildViewById<StrategyEditText>(trailing, R.id.tpslText)
            ?: throw missingView(trailing, R.id.tpslText)
        val trailingTextBackground = ViewBindings.findChildViewById<ImageView>(trailing, R.id.tpslTextBackground)
            ?: throw missingView(trailing, R.id.tpslTextBackground)
        // Not kept either; the trailing block must still contain a values title.
        ViewBindings.findChildViewById<TextView>(trailing, R.id.tpslValuesTitle)
            ?: throw missingView(trailing, R.id.tpslValuesTitle)
        val trailingTpslBinding = TrailingTpslBinding(
            trailing as ConstraintLayout,
            trailingMinus,
            trailingPlus,
            trailingCurrencySymbol,
            trailingFirstValue,
            trailingHelp,
            trailingSecondValue,
            trailingText,
            trailingTextBackground
        )
        // Root binding that combines the loss limit frame, the normal and trailing blocks, the
        // frame, the switch and the title; NormalTpslViews and TrailingStopViews are both built
        // from it.
        val tpslView = TpslBinding(
            view as ConstraintLayout,
            lossLimitTypeFrame,
            normalTpslBinding,
            tpslFrame,
            tpslSwitcher,
            tpslTitle,
            trailingTpslBinding
        )
        // Title, values title, help text and value colour used below all come from these
        // resources.
        val tpslResources = component.resources()

        // Starts hidden; the visibility observer and bindTpslState show it again only for PNL and
        // PERCENT while the block is visible.
        tpslCurrencySymbol.visibility = View.GONE

        ClickAnimations.apply(tpslHelp, 0.5f, 0.95f)
        tpslHelp.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                onHelpClicked()
            }
        })

        tpslTitle.setText(tpslResources.title())

        tpslValuesTitle.setText(tpslResources.valuesTitle())
        tpslText.initStrategy()

        // LiveData.removeObservers drops every observer this owner registered on that LiveData, so
        // repeating initView on the same view lifecycle does not stack observers. The same
        // remove-then-observe pattern repeats below.
        viewModel.marginTpsl.tpslChanged().removeObservers(fragment.viewLifecycleOwner)
        val tpslChangedListener = onTSPLChanged
        viewModel.marginTpsl.tpslChanged()
            .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { changed: Boolean? ->
                if (changed != null) {
                    tpslChangedListener(changed)
                }
            })

        tpslSwitcher.setOnClickListener(IndexedClickListener(3, tpslView, this))
        tpslSwitcher.setOnCheckedChangeListener(SwitchCheckedListener(this))

        val typesWithVisibleSymbol: List<TPSLKind> = listOf(TPSLKind.PNL, TPSLKind.PERCENT)
        // Keeps switch, frame and symbol in step with the model's visibility. The switch is
        // written only when it disagrees, and the frame follows directly. The symbol is shown only
        // when visible and the input type is PNL or PERCENT; for example, visible with PRICE
        // leaves the symbol gone.
        viewModel.marginTpsl.getVisibility()
            .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { visible: Boolean? ->
                if (visible != null) {
                    if (tpslView.tpslSwitcher.isChecked != visible) {
                        tpslView.tpslSwitcher.isChecked = visible
                    }
                    tpslView.tpslFrame.visibility = if (visible) View.VISIBLE else View.GONE
                    tpslView.tpsl.tpslCurrencySymbol.visibility =
                        if (visible && typesWithVisibleSymbol.contains(viewModel.marginTpsl.getInputType().value)) View.VISIBLE else View.GONE
                    onVisibilityChanged(visible)
                }
            })

        // Fired by onHelpClicked; shows the help text as a tooltip anchored to the normal block's
        // help icon, even when the trailing help icon was tapped.
        viewModel.showHelpEvent
            .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { event: Unit? ->
                if (event != null) {
                    tooltipHelper.show(
                        tpslView.root,
                        tpslView.tpsl.tpslHelp,
                        fragment.getString(tpslResources.helpText())
                    )
                }
            })

        viewModel.currencySymbol.removeObservers(fragment.viewLifecycleOwner)
        // Null symbols are ignored, so the previous symbol text stays.
        viewModel.currencySymbol
            .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { symbol: String? ->
                if (symbol != null) {
                    tpslView.tpsl.tpslCurrencySymbol.text = symbol
                }
            })

        // Label resource for each input kind; PERCENT and DELTA share the same label. getValue
        // throws for a kind missing from this map, so any TPSLKind other than these four and
        // UNKNOWN would make the observer below throw.
        val tpslTypes: Map<TPSLKind, Int> = mapOf(
            Pair(TPSLKind.PNL, R.string.amount),
            Pair(TPSLKind.PRICE, R.string.price_level),
            Pair(TPSLKind.PERCENT, R.string.distance),
            Pair(TPSLKind.DELTA, R.string.distance)
        )

        viewModel.marginTpsl.getInputType().removeObservers(fragment.viewLifecycleOwner)
        // UNKNOWN is skipped, leaving the previous label in place.
        viewModel.marginTpsl.getInputType()
            .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { inputType: TPSLKind? ->
                if (inputType != null && inputType != TPSLKind.UNKNOWN) {
                    tpslView.tpsl.tpslTypeText.setText(tpslTypes.getValue(inputType))
                }
            })

        viewModel.priceLevel.removeObservers(fragment.viewLifecycleOwner)
        // Each non-null level is reported through whatever onValueChanged holds at that moment.
        viewModel.priceLevel
            .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { priceLevel: PriceLevel? ->
                if (priceLevel != null) {
                    onValueChanged(priceLevel)
                }
            })

        // Receives a OneItemSelectionResult posted under this side's key, so each delegate only
        // sees its own result. result.position is used as an index into TPSLKind.values(), so the
        // selection list must follow the enum's declaration order, and an out-of-range position
        // throws.
        fragment.setFragmentResultListener(if (isTakeProfit) "TAKE_PROFIT_KEY" else "STOP_LOSS_KEY") { _, bundle ->
            val result = OneItemSelectionResult.fromBundle(bundle)
            val selectedKind = TPSLKind.values()[result.position]
            viewModel.selectType(selectedKind)
        }

        // Normal views are built for both sides; trailing views only for stop loss.
        val normalTpsl = NormalTpslViews(tpslView)
        val source = tpslSource
        val kind = tpslKind
        // Stop-loss only setup: initial loss limit type, the loss limit selector and the trailing
        // stop block.
        if (!isTakeProfit) {
            // Either prefilled value equal to -1.0 selects stop loss; trailing stop is chosen only
            // when both differ from -1.0. For example, stopLoss -1.0 with trailing 2.0 gives
            // STOP_LOSS, while 1.5 and 2.0 give TRAILING_STOP.
            val lossLimitType = if (prefilledStopLoss == -1.0 || prefilledTrailingStop == -1.0) {
                LossLimitType.STOP_LOSS
            } else {
                LossLimitType.TRAILING_STOP
            }
            // Trailing stop always starts in PERCENT. Otherwise a DELTA kind from any non-manual
            // source is switched to PERCENT, while a manual source keeps DELTA.
            if (lossLimitType == LossLimitType.TRAILING_STOP) {
                viewModel.setTrailingStopMode(true)
                viewModel.selectType(TPSLKind.PERCENT)
            } else if (kind == TPSLKind.DELTA && source !is TpslSourceManual) {
                viewModel.selectType(TPSLKind.PERCENT)
            }

            component.lossLimitTypeDelegateFactory()
            // The selector starts on the type chosen above; later changes reach it through the
            // selectedType observer.
            val lossLimitTypeDelegate = LossLimitTypeViewDelegateImpl(fragment, precision, instrumentType, lossLimitType)

            viewModel.lossLimitSettings.selectedType().removeObservers(fragment.viewLifecycleOwner)
            // Selections made in the loss limit settings drive both the selector and the view
            // model's input type.
            viewModel.lossLimitSettings.selectedType()
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { type: LossLimitType? ->
                    if (type != null) {
                        lossLimitTypeDelegate.select(type)
                    }
                })

            viewModel.lossLimitSettings.selectedKind().removeObservers(fragment.viewLifecycleOwner)
            viewModel.lossLimitSettings.selectedKind()
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { selectedKind: TPSLKind? ->
                    if (selectedKind != null) {
                        viewModel.selectType(selectedKind)
                    }
                })

            // Reselecting the current type does nothing. Choosing trailing stop forces PERCENT
            // after saving the current kind, and choosing stop loss restores the saved kind if one
            // exists. For example: PRICE, then trailing (PERCENT), then stop loss returns to
            // PRICE.
            lossLimitTypeDelegate.onTypeSelected = { type ->
                val model = viewModel
                val selectedLossLimitType = model.lossLimitType
                if (selectedLossLimitType.value != type) {
                    selectedLossLimitType.value = type
                    when (type) {
                        LossLimitType.STOP_LOSS -> {
                            val previousKind = model.kindBeforeTrailing
                            if (previousKind != null) {
                                model.selectType(previousKind)
                            }
                        }
                        LossLimitType.TRAILING_STOP -> {
                            // Remembers the kind to restore when switching back to stop loss
                            model.kindBeforeTrailing = model.marginTpsl.getInputType().value
                            model.selectType(TPSLKind.PERCENT)
                        }
                        else -> Unit
                    }
                }
            }
            // The selector's view is created for and added to this frame, whose visibility
            // lossLimitTypeVisible controls.
            lossLimitTypeFrame.addView(lossLimitTypeDelegate.createView(lossLimitTypeFrame))

            viewModel.lossLimitTypeVisible.removeObservers(fragment.viewLifecycleOwner)
            viewModel.lossLimitTypeVisible
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { visible: Boolean? ->
                    if (visible != null) {
                        tpslView.lossLimitTypeFrame.visibility = if (visible) View.VISIBLE else View.GONE
                    }
                })

            viewModel.lossLimitType.removeObservers(fragment.viewLifecycleOwner)
            // STOP_LOSS shows only the normal block and TRAILING_STOP only the trailing block; any
            // other type hides both.
            viewModel.lossLimitType
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { type: LossLimitType? ->
                    if (type != null) {
                        tpslView.tpsl.root.visibility = if (type == LossLimitType.STOP_LOSS) View.VISIBLE else View.GONE
                        tpslView.trailing.root.visibility = if (type != LossLimitType.TRAILING_STOP) View.GONE else View.VISIBLE
                    }
                })

            val trailingStopView = TrailingStopViews(tpslView)

            viewModel.trailingStopEnabled.removeObservers(fragment.viewLifecycleOwner)
            // When disabled, the trailing input and its plus and minus buttons are disabled and
            // drawn at half alpha. The symbol and input background are only dimmed. The whole loss
            // limit selector is disabled recursively and dimmed.
            viewModel.trailingStopEnabled
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { enabled: Boolean? ->
                    if (enabled != null) {
                        val alpha = if (enabled) 1.0f else 0.5f
                        trailingStopView.text.isEnabled = enabled
                        trailingStopView.text.alpha = alpha
                        trailingStopView.plusButton.isEnabled = enabled
                        trailingStopView.plusButton.alpha = alpha
                        trailingStopView.minusButton.isEnabled = enabled
                        trailingStopView.minusButton.alpha = alpha
                        trailingStopView.currencySymbol.alpha = alpha
                        trailingStopView.textBackground.alpha = alpha
                        tpslView.lossLimitTypeFrame.setEnabledRecursively(enabled)
                        tpslView.lossLimitTypeFrame.alpha = alpha
                    }
                })

            viewModel.stateWithLossLimitType.removeObservers(fragment.viewLifecycleOwner)
            // bindTpslState writes to the trailing views when the paired type is TRAILING_STOP and
            // to the normal views otherwise, so the same state fills whichever block is shown; a
            // null state is skipped.
            viewModel.stateWithLossLimitType
                .observe(
                    fragment.viewLifecycleOwner,
                    IQFragment.ObserverWrapper { pair: Pair<MarginTpslViewModel.MarginTpslState?, LossLimitType?>? ->
                        if (pair != null) {
                            val state = pair.first
                            val views: TpslViews =
                                if (pair.second == LossLimitType.TRAILING_STOP) trailingStopView else normalTpsl
                            if (state != null) {
                                bindTpslState(fragment, tpslResources, state.asset.precision, views, state)
                            }
                        }
                    }
                )

            // After the first call, each edit goes to onValueTextChanged and the cursor moves to
            // the end of the trailing input.
            val trailingTextWatcher = object : TextWatcherAdapter() {
                var isFirst = false

                // The first change is skipped
                override fun afterTextChanged(s: Editable) {
                    if (isFirst) {
                        viewModel.onValueTextChanged(s.toString())
                        trailingStopView.text.moveCursorToEnd()
                        return
                    }
                    isFirst = true
                }
            }
            trailingStopView.text.apply {
                addTextChangedListener(trailingTextWatcher)
                setOnFocusChangeListener(TpslFocusListener(trailingStopView, this@VerTpslViewDelegate, tpslResources))
            }

            // Trailing plus and minus use the same handlers as the normal block and act on the
            // shared MarginTpslViewModel.
            ClickAnimations.apply(trailingStopView.plusButton, 0.5f, 0.95f)
            trailingStopView.plusButton.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    onPlusClicked()
                }
            })

            ClickAnimations.apply(trailingStopView.minusButton, 0.5f, 0.95f)
            trailingStopView.minusButton.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    onMinusClicked()
                }
            })

            // After clearing old ones, two observers are registered on keyCodeEvents, one per
            // input field. dispatchKeyCode only delivers to a focused field, so each key reaches
            // at most the field currently focused.
            viewModel.keyCodeEvents.removeObservers(fragment.viewLifecycleOwner)
            viewModel.keyCodeEvents
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { keyCode: Int? ->
                    if (keyCode != null) {
                        dispatchKeyCode(tpslView.tpsl.tpslText, keyCode)
                    }
                })
            viewModel.keyCodeEvents
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { keyCode: Int? ->
                    if (keyCode != null) {
                        dispatchKeyCode(trailingStopView.text, keyCode)
                    }
                })

            ClickAnimations.apply(trailingStopView.helpIcon, 0.5f, 0.95f)
            trailingStopView.helpIcon.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    onHelpClicked()
                }
            })

            trailingStopView.text.initStrategy()
        } else {
            // Take profit has no trailing stop. DELTA from a non-manual source still becomes
            // PERCENT, the trailing block is hidden, and the margin state is bound straight to the
            // normal views.
            if (kind == TPSLKind.DELTA && source !is TpslSourceManual) {
                viewModel.selectType(TPSLKind.PERCENT)
            }
            trailingTpslBinding.root.visibility = View.GONE

            viewModel.marginTpsl.tpslState().removeObservers(fragment.viewLifecycleOwner)
            viewModel.marginTpsl.tpslState()
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { state: MarginTpslViewModel.MarginTpslState? ->
                    if (state != null) {
                        bindTpslState(this.fragment, tpslResources, state.asset.precision, normalTpsl, state)
                    }
                })

            // On this side only the normal input receives key codes.
            viewModel.keyCodeEvents.removeObservers(fragment.viewLifecycleOwner)
            viewModel.keyCodeEvents
                .observe(fragment.viewLifecycleOwner, IQFragment.ObserverWrapper { keyCode: Int? ->
                    if (keyCode != null) {
                        dispatchKeyCode(tpslView.tpsl.tpslText, keyCode)
                    }
                })
        }

        // Tapping the type area goes to onTypeClicked; unlike plus and minus, no click animation
        // is applied here.
        normalTpslBinding.tpslTypeBackground.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                onTypeClicked()
            }
        })

        // Plus and minus change the value in the shared MarginTpslViewModel; see onPlusClicked and
        // onMinusClicked.
        ClickAnimations.apply(normalTpslBinding.plus, 0.5f, 0.95f)
        normalTpslBinding.plus.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                onPlusClicked()
            }
        })

        ClickAnimations.apply(normalTpslBinding.minus, 0.5f, 0.95f)
        normalTpslBinding.minus.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                onMinusClicked()
            }
        })

        // Same first-change rule as the trailing watcher; later edits update the view model and
        // move the cursor to the end of the normal input.
        val normalTextWatcher = object : TextWatcherAdapter() {
            var isFirst = false

            // The first change is skipped
            override fun afterTextChanged(s: Editable) {
                if (isFirst) {
                    viewModel.onValueTextChanged(s.toString())
                    tpslView.tpsl.tpslText.moveCursorToEnd()
                    return
                }
                isFirst = true
            }
        }
        normalTpslBinding.tpslText
            .apply {
                addTextChangedListener(normalTextWatcher)
                // The normal input uses InputFocusListener with the normal views, while the
                // trailing input uses TpslFocusListener.
                setOnFocusChangeListener(InputFocusListener(tpslView, this@VerTpslViewDelegate, tpslResources, normalTpsl, 0))
            }

        // Existing navigation observers are dropped before observeNavigation subscribes, matching
        // the remove-then-observe pattern above.
        viewModel.navigation
            .commands
            .removeObservers(fragment.viewLifecycleOwner)

        fragment.observeNavigation(viewModel.navigation.commands)
    }

    /**
     * Builds the exception thrown by each lookup in initView and names the id through
     * Resources.getResourceName; an id unknown to the resources makes that call throw
     * Resources.NotFoundException instead.
     */
    private fun missingView(parent: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

    /**
     * Sends a full press, key down then key up, so the field handles it like a typed key. An
     * unfocused field gets nothing, which keeps a key aimed at one input out of the other.
     */
    private fun dispatchKeyCode(text: StrategyEditText, keyCode: Int) {
        if (text.isFocused) {
            text.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            text.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
    }

    /**
     * Setting showHelpEvent triggers the tooltip observer registered in initView; the click is
     * also reported to analytics.
     */
    private fun onHelpClicked() {
        val model = viewModel
        model.showHelpEvent.value = Unit
        model.analytics.trackHelpClick()
    }

    /**
     * Nothing happens, not even tracking, until the model has an input type; the tracked event
     * carries that type.
     */
    private fun onPlusClicked() {
        val model = viewModel
        val marginTpsl = model.marginTpsl
        val inputType = marginTpsl.getInputType().value
        if (inputType != null) {
            model.analytics.trackPlusClick(inputType)
            marginTpsl.changeValue(false)
        }
    }

    /**
     * Mirror of onPlusClicked, passing the opposite changeValue argument.
     */
    private fun onMinusClicked() {
        val model = viewModel
        val marginTpsl = model.marginTpsl
        val inputType = marginTpsl.getInputType().value
        if (inputType != null) {
            model.analytics.trackMinusClick(inputType)
            marginTpsl.changeValue(true)
        }
    }

    /**
     * Posts a type selection command built from the model's asset, instrument type, current input
     * type and side. postValue hands it to the main thread, so this also works off it. Without an
     * input type nothing is posted.
     */
    private fun onTypeClicked() {
        val model = viewModel
        val inputType = model.marginTpsl.getInputType().value
        if (inputType != null) {
            model.analytics.trackTypeClick(inputType)
            val navigation = model.navigation
            navigation.commands.postValue(
                navigation.router.typeSelection(model.assetId, model.instrumentType, inputType, model.isTakeProfit)
            )
        }
    }

    /**
     * Writes one state into the given row. The input text is replaced only when it differs from
     * the model value and the field is not focused, so the user's typing is kept and an unchanged
     * value does not re-trigger the text watcher. Filters depend on the kind: PNL and PERCENT
     * allow 2 decimals, DELTA and PRICE use the precision argument, and all but PERCENT cap the
     * input at 10 characters.
     */
    fun bindTpslState(
        fragment: IQFragment,
        tpslResources: TpslResources,
        precision: Int,
        views: TpslViews,
        state: MarginTpslViewModel.MarginTpslState
    ) {
        var model = state.stopLoss
        // Nothing is bound while the state is unmodified and neither side is set.
        if (!state.isModified && !state.takeProfit.isSet && !model.isSet) {
            return
        }
        // Stop-loss values are used unless this is the take-profit instance.
        if (isTakeProfit) {
            model = state.takeProfit
        }
        // The first value label takes the resource's value colour on every bind.
        val level = fragment.color(tpslResources.valueColor())

        views.firstValueView().setTextColor(level)

        // A missing visibility counts as hidden, so the symbol stays gone.
        val show = viewModel.marginTpsl.getVisibility().value ?: false
        when (state.kind) {
            // Amount is the input, and the labels show PnL percent and price. For example, amount
            // 25.00, pnlPercent 3.1 and price 1.2345 give input 25.00, first label "3.1 %" and
            // second label 1.2345.
            TPSLKind.PNL -> {
                views.inputView().filters = arrayOf(InputFilter.LengthFilter(10), DecimalInputFilter(2))
                views.currencySymbolView().visibility = if (show) View.VISIBLE else View.GONE
                if (views.inputView().text.toString() != model.amount && !views.inputView().isFocused) {
                    views.inputView().setText(model.amount)
                }
                views.firstValueView().text = "${model.pnlPercent} %"
                views.secondValueView().text = model.price
            }
            // Delta is the input, with amount and price as labels.
            TPSLKind.DELTA -> {
                views.inputView().filters = arrayOf(InputFilter.LengthFilter(10), DecimalInputFilter(precision))
                views.currencySymbolView().visibility = View.GONE
                if (views.inputView().text.toString() != model.delta && !views.inputView().isFocused) {
                    views.inputView().setText(model.delta)
                }
                views.firstValueView().text = model.amount
                views.secondValueView().text = model.price
            }
            // Price is the input, with amount and PnL percent as labels.
            TPSLKind.PRICE -> {
                views.inputView().filters = arrayOf(InputFilter.LengthFilter(10), DecimalInputFilter(precision))
                views.currencySymbolView().visibility = View.GONE
                if (views.inputView().text.toString() != model.price && !views.inputView().isFocused) {
                    views.inputView().setText(model.price)
                }
                views.firstValueView().text = model.amount
                views.secondValueView().text = "${model.pnlPercent} %"
            }
            // Percent distance is the input; only this kind has no length limit.
            TPSLKind.PERCENT -> {
                views.inputView().filters = arrayOf<InputFilter>(DecimalInputFilter(2))
                views.currencySymbolView().visibility = if (show) View.VISIBLE else View.GONE
                if (views.inputView().text.toString() != model.percentDistance && !views.inputView().isFocused) {
                    views.inputView().setText(model.percentDistance)
                }
                views.firstValueView().text = model.amount
                views.secondValueView().text = model.price
            }
            else -> views.currencySymbolView().visibility = View.GONE
        }
    }
}
