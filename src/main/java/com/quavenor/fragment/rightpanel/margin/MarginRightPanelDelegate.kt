/*
 * Drives the margin trading right panel: a main view for picking quantity, expiration and an
 * optional pending price, and a confirmation view that is crossfaded in before an order is sent.
 * Button clicks go through ButtonActions into the view model's direction stream and a DealHelper,
 * which calls showConfirmation or openDeal. openDeal builds a websocket place-order request, a
 * stop order when pendingPrice is set and a market order otherwise. The binding, the animators and
 * pendingPrice are shared by almost every method, and most UI updates check which view the
 * crossfade animator is showing. Quote, spread and tradability refreshes come from schedule ticks
 * registered in the constructor, which can arrive before onCreateView has run.
 */
package com.quavenor.fragment.rightpanel.margin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBindings
import animation.CrossfadeAnimator
import animation.TouchEffects
import assets.AssetPrecision
import assetstate.AssetAvailability
import assetswitch.AssetSwitchSource
import com.quavenor.core.data.mediators.BalanceMediator
import com.braintreepayments.api.j5_2
import com.braintreepayments.api.k5_2
import com.braintreepayments.api.v6_2
import com.braintreepayments.api.y0_2
import com.braintreepayments.api.z0_2
import com.quavenor.R
import com.quavenor.analytics.Event
import com.quavenor.analytics.EventManager
import com.quavenor.app.AccountState
import com.quavenor.app.Preferences
import com.quavenor.app.managers.tab.TabHelper
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.util.PipsSpreadUtils
import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.CoreExt
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.MaxSizeLinearLayout
import com.quavenor.core.ui.widget.NumberAnimateTextView
import com.quavenor.core.util.NumberFormatter
import com.quavenor.core.util.Optional
import com.quavenor.core.util.TimeFormatter
import com.quavenor.fragment.DelegateObserver
import com.quavenor.fragment.PendingPriceFragment
import com.quavenor.fragment.SwitchListener
import com.quavenor.fragment.rightpanel.DealHelper
import com.quavenor.fragment.rightpanel.EnabledInstrumentDelegate
import com.quavenor.fragment.rightpanel.RightPanelDelegate
import com.quavenor.fragment.rightpanel.RightPanelFragment
import com.quavenor.fragment.rightpanel.margin.keyboard.QuantityKeyboardFragment
import com.quavenor.fragment.rightpanel.margin.tpsl.MarginTpslDialog
import com.quavenor.gl.Charts
import com.quavenor.instrument.utils.PendingAnimator
import com.quavenor.marginaddon.MarginAddOnInfoHelper
import com.quavenor.tpsl.hor.HorMarginTpslDialog
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import dealanalytics.ConfirmationAnalytics
import databinding.RightPanelDelegateMarginBinding
import databinding.RightPanelMarginConfirmBinding
import databinding.RightPanelMarginMainBinding
import di.AppSchedulers
import errors.ViewModelConsumer
import expiration.ExpirationPickerFragment
import fade.FadeTransition
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID
import labels.LabeledValue
import limits.QuantityLimits
import managers.TradingBlockManager
import marginpanel.BuySellLongClickListener
import marginpanel.EmptyObserver
import marginpanel.MarginPanelUpdater
import marginpanel.MarginRightPanelViewModel
import marginpanel.OrderErrorConsumer
import navigator.FragmentNavigator
import observers.ValueObserver
import orderresult.PlacedOrder
import orders.OrderRequests
import piplabels.CfdPipLabels
import piplabels.DefaultPipLabels
import piplabels.ForexPipLabels
import quantity.QuantityStrategy
import requests.WsRequest
import schedule.ScheduleObserver
import services.AppServices
import settings.OneClickSettings
import swap.SwapData
import swap.SwapInfoFragment
import swap.SwapViewModel
import tracking.UiUpdateTracker
import transition.LayoutTransitions
import uikit.BindingExt
import uikit.DebouncedClickListener
import uikit.InstrumentDataObserver
import uikit.ViewUtils
import viewobservers.PanelObserver
import viewstate.VisibilityObserver

/**
 * Panel delegate for margin instruments; it also listens to schedule ticks so that quotes and
 * button states refresh without user input.
 */
public open class MarginRightPanelDelegate(fragment: RightPanelFragment, asset: Asset) : EnabledInstrumentDelegate(fragment, asset),
        ScheduleObserver.ScheduleListener {
    companion object {
        /**
         * Removes the chart's limit-order line by passing -1.0 as the price, the same value
         * showLimitOrderLine uses when no pending price is set.
         */
        @JvmStatic
        fun resetLimitOrder(delegate: MarginRightPanelDelegate) {
            Charts.getChartWindow().setLimitOrder(-1.0, delegate.viewModel.isBuy(), false)
        }

        /**
         * Logs a button event whose label depends on isRoll; the delegate argument is not read.
         */
        @JvmStatic
        fun logPendingOrderSubmit(marginRightPanelDelegate: MarginRightPanelDelegate, isRoll: Boolean) {
            if (isRoll) {
                z0_2.a("button_pressed", "pending-order_roll-up-submittion", EventManager.instance)
            } else {
                z0_2.a("button_pressed", "pending-order_submit", EventManager.instance)
            }
        }
    }

    /**
     * Assembled by hand in onCreateView; every view-touching method except updateQuotes assumes it
     * is already set.
     */
    lateinit var binding: RightPanelDelegateMarginBinding
    lateinit var expirationHolder: LabeledValue
    lateinit var quantityHolder: LabeledValue

    lateinit var pendingAnimator: PendingAnimator
    lateinit var crossfadeAnimator: CrossfadeAnimator

    /**
     * Null means the next order is a market order; a value makes it a stop order at that price,
     * disables the expiration picker and forces confirmation.
     */
    @Volatile
    var pendingPrice: Double? = null
    /**
     * Created by showConfirmation and passed to the analytics call when the confirmation closes.
     */
    var confirmEvent: Event? = null
    /**
     * Always holds a value clamped by setQuantity to the asset's quantity limits; openDeal
     * converts it to BigDecimal for the request.
     */
    var quantity: Double = 0.0
    /**
     * Set by each buy or sell action; when true, needsConfirmation returns true even with
     * one-click trading on.
     */
    var manualConfirm: Boolean = false

    val viewModel: MarginRightPanelViewModel = MarginRightPanelViewModel.create(this, getInstrumentHelper())
    val tabViewModel: SwapViewModel = SwapViewModel.create(fragment)

    /**
     * Started in the constructor and stopped in onDestroy, so its lifetime matches the delegate
     * rather than the view.
     */
    val pendingHelper = MarginPanelUpdater(this)

    /**
     * Builds a printf pattern from the asset's minor units, so with 5 minor units the pattern is
     * "%.5f" and a price of 1.123456 prints as 1.12346. onAssetChanged rebuilds it.
     */
    var priceFormat: String = "%.${asset.minorUnits}f"

    /**
     * Shared entry points for the buy and sell buttons; the DealHelper receives the delegate twice
     * and decides what happens after a direction is chosen.
     */
    class ButtonActions(val delegate: MarginRightPanelDelegate) {
        val swap = DealHelper(delegate, delegate)
        val navigator = FragmentNavigator(delegate.context, delegate.fragmentManager, R.id.container)

        /**
         * Order matters: manualConfirm and the direction are stored before the helper runs, so
         * needsConfirmation and isBuy already see this click.
         */
        fun onBuy(v: View, manualConfirm: Boolean) {
            delegate.manualConfirm = manualConfirm
            delegate.viewModel.direction.onNext(Optional.of(true))
            if (delegate.getClickAnimator() != null) {
                delegate.animateClick(v)
            }
            swap.onDirectionSelected()
        }

        fun onSell(v: View, manualConfirm: Boolean) {
            delegate.manualConfirm = manualConfirm
            delegate.viewModel.direction.onNext(Optional.of(false))
            if (delegate.getClickAnimator() != null) {
                delegate.animateClick(v)
            }
            swap.onDirectionSelected()
        }
    }

    val actions = ButtonActions(this)

    /**
     * Registration here means onTick can fire before the view exists, which is why updateQuotes
     * checks the binding first.
     */
    init {
        pendingHelper.start()
        ScheduleObserver.getInstance().register(this, 3)
    }

    /**
     * Falls back to the minimum when the stored quantity is unset (0.0) or below the limit: with
     * min 1000, a stored 500 or 0 gives 1000 and a stored 5000 stays 5000. No upper bound is
     * applied here, because setQuantity clamps later.
     */
    final override fun getDefaultAmount(): Double {
        val amountData = getQuantityLimits()
        val defaultAmount = Preferences.getInstance().getMarginQuantity(getInstrumentType())
        return if (defaultAmount == 0.0 || defaultAmount < amountData.min.value) amountData.min.value else defaultAmount
    }

    // Looks up a child view and fails the same way generated view bindings do.
    private fun <T : View> requireChild(parent: View, id: Int): T =
            ViewBindings.findChildViewById<T>(parent, id)
                    ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

    /**
     * Finds every child view by ID, fails fast if one is missing, wires the click handlers and
     * observers, then sets the initial quantity, expiration and labels.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.right_panel_delegate_margin, container, false)

        // Views found but not kept are still looked up, so a layout without them fails here just
        // as a generated binding would.
        val confirmView = requireChild<View>(view, R.id.confirm)
        val btnCancel = requireChild<LinearLayout>(confirmView, R.id.btnCancel)
        val btnConfirm = requireChild<TextView>(confirmView, R.id.btnConfirm)
        requireChild<ImageView>(confirmView, R.id.cancelIcon)
        val cancelTitle = requireChild<TextView>(confirmView, R.id.cancelTitle)
        val confirmLayout = confirmView as LinearLayout
        val directionIcon = requireChild<AppCompatImageView>(confirmView, R.id.directionIcon)
        requireChild<TextView>(confirmView, R.id.expTimeTitle)
        val expTimeValue = requireChild<TextView>(confirmView, R.id.expTimeValue)
        requireChild<TextView>(confirmView, R.id.leverageTitle)
        val confirmLeverageValue = requireChild<TextView>(confirmView, R.id.leverageValue)
        requireChild<TextView>(confirmView, R.id.limitsLabel)
        val limitsLayoutConfirm = requireChild<FrameLayout>(confirmView, R.id.limitsLayoutConfirm)
        requireChild<ImageView>(confirmView, R.id.limitsPicker)
        requireChild<TextView>(confirmView, R.id.limitsValue)
        requireChild<TextView>(confirmView, R.id.marginTitle)
        val confirmMarginValue = requireChild<TextView>(confirmView, R.id.marginValue)
        val oneClickLayout = requireChild<LinearLayout>(confirmView, R.id.oneClickLayout)
        val oneClickSwitch = requireChild<SwitchCompat>(confirmView, R.id.oneClickSwitch)
        requireChild<TextView>(confirmView, R.id.oneClickTitle)
        val pipValTitle = requireChild<TextView>(confirmView, R.id.pipValTitle)
        val pipValValue = requireChild<TextView>(confirmView, R.id.pipValValue)
        requireChild<TextView>(confirmView, R.id.priceTitle)
        val priceValue = requireChild<TextView>(confirmView, R.id.priceValue)
        requireChild<TextView>(confirmView, R.id.qtyTitle)
        val qtyValue = requireChild<TextView>(confirmView, R.id.qtyValue)
        requireChild<TextView>(confirmView, R.id.spreadTitle)
        val confirmSpreadValue = requireChild<TextView>(confirmView, R.id.spreadValue)
        val swapIcon = requireChild<ImageView>(confirmView, R.id.swapIcon)
        requireChild<TextView>(confirmView, R.id.swapPerDay)
        val swapTitle = requireChild<TextView>(confirmView, R.id.swapTitle)
        val swapValue = requireChild<TextView>(confirmView, R.id.swapValue)
        val tpslNotSet = requireChild<LinearLayout>(confirmView, R.id.tpslNotSet)
        val tpslValuesStub = requireChild<ViewStub>(confirmView, R.id.tpslValuesStub)
        val confirmBinding = RightPanelMarginConfirmBinding(confirmLayout, btnCancel, btnConfirm,
                cancelTitle, confirmLayout, directionIcon, expTimeValue, confirmLeverageValue,
                limitsLayoutConfirm, confirmMarginValue, oneClickLayout, oneClickSwitch, pipValTitle,
                pipValValue, priceValue, qtyValue, confirmSpreadValue, swapIcon,
                swapTitle, swapValue, tpslNotSet, tpslValuesStub)

        val mainView = requireChild<View>(view, R.id.main)
        val arrowBuy = requireChild<ImageView>(mainView, R.id.arrowBuy)
        val arrowSell = requireChild<ImageView>(mainView, R.id.arrowSell)
        val askValue = requireChild<NumberAnimateTextView>(mainView, R.id.askValue)
        val bidValue = requireChild<NumberAnimateTextView>(mainView, R.id.bidValue)
        val buttonCall = requireChild<LinearLayout>(mainView, R.id.buttonCall)
        val buttonPut = requireChild<LinearLayout>(mainView, R.id.buttonPut)
        requireChild<FrameLayout>(mainView, R.id.callIconLayout)
        requireChild<MaxSizeLinearLayout>(mainView, R.id.callPut)
        val cancelPendingOrder = requireChild<ImageView>(mainView, R.id.cancelPendingOrder)
        val expirationLabel = requireChild<TextView>(mainView, R.id.expirationLabel)
        val expirationLayout = requireChild<FrameLayout>(mainView, R.id.expirationLayout)
        val expirationPicker = requireChild<ImageView>(mainView, R.id.expirationPicker)
        val expirationValue = requireChild<TextView>(mainView, R.id.expirationValue)
        requireChild<LinearLayout>(mainView, R.id.insidePendingLayout)
        val leverageContainer = requireChild<LinearLayout>(mainView, R.id.leverageContainer)
        requireChild<TextView>(mainView, R.id.leverageLabel)
        val mainLeverageValue = requireChild<TextView>(mainView, R.id.leverageValue)
        val mainLayout = mainView as LinearLayout
        requireChild<LinearLayout>(mainView, R.id.marginContainer)
        requireChild<TextView>(mainView, R.id.marginLabel)
        val mainMarginValue = requireChild<TextView>(mainView, R.id.marginValue)
        val paddingIconBuy = requireChild<ImageView>(mainView, R.id.paddingIconBuy)
        val paddingIconSell = requireChild<ImageView>(mainView, R.id.paddingIconSell)
        val pendingLabel = requireChild<TextView>(mainView, R.id.pendingLabel)
        val pendingLayout = requireChild<FrameLayout>(mainView, R.id.pendingLayout)
        val pendingPicker = requireChild<ImageView>(mainView, R.id.pendingPicker)
        val pendingPriceValue = requireChild<TextView>(mainView, R.id.pendingPriceValue)
        requireChild<LinearLayout>(mainView, R.id.pipValueContainer)
        val pipValueLabel = requireChild<TextView>(mainView, R.id.pipValueLabel)
        val pipValueValue = requireChild<TextView>(mainView, R.id.pipValueValue)
        requireChild<FrameLayout>(mainView, R.id.putIconLayout)
        requireChild<LinearLayout>(mainView, R.id.quantityContainer)
        val quantityLabel = requireChild<TextView>(mainView, R.id.quantityLabel)
        val quantityLayout = requireChild<FrameLayout>(mainView, R.id.quantityLayout)
        requireChild<ImageView>(mainView, R.id.quantityPicker)
        val quantityValue = requireChild<TextView>(mainView, R.id.quantityValue)
        requireChild<TextView>(mainView, R.id.spreadLabel)
        val spreadLayout = requireChild<LinearLayout>(mainView, R.id.spreadLayout)
        val mainSpreadValue = requireChild<NumberAnimateTextView>(mainView, R.id.spreadValue)
        val mainBinding = RightPanelMarginMainBinding(mainLayout, arrowBuy, arrowSell,
                askValue, bidValue, buttonCall, buttonPut,
                cancelPendingOrder, expirationLabel, expirationLayout, expirationPicker, expirationValue,
                leverageContainer, mainLeverageValue, mainLayout, mainMarginValue,
                paddingIconBuy, paddingIconSell, pendingLabel, pendingLayout,
                pendingPicker, pendingPriceValue, pipValueLabel, pipValueValue, quantityLabel,
                quantityLayout, quantityValue, spreadLayout, mainSpreadValue)

        // The root must be a FrameLayout that holds both the main and confirm layouts, because the
        // crossfade animator switches between the two.
        binding = RightPanelDelegateMarginBinding(view as FrameLayout, confirmBinding, mainBinding)

        expirationHolder = LabeledValue(binding.main.expirationValue, binding.main.expirationLabel)
        quantityHolder = LabeledValue(binding.main.quantityValue, binding.main.quantityLabel)

        pendingAnimator = PendingAnimator(binding.main.pendingLabel, binding.main.pendingPriceValue, binding.main.cancelPendingOrder)
        // Must exist before the clearPendingPrice call below, which asks the animator which view
        // is shown.
        crossfadeAnimator = CrossfadeAnimator(FadeTransition(binding.confirm.root), binding.main.root, binding.confirm.root)

        binding.main.main.layoutTransition = LayoutTransitions.create()
        binding.confirm.confirm.layoutTransition = LayoutTransitions.create()

        // Puts the panel in market-order state and clears any chart line before the listeners are
        // attached.
        clearPendingPrice()

        TouchEffects.apply(binding.main.quantityLayout, 0.5f, null)
        TouchEffects.apply(binding.main.pendingLayout, 0.5f, null)
        TouchEffects.apply(binding.main.cancelPendingOrder, 0.5f, 0.95f)
        TouchEffects.apply(binding.confirm.limitsLayoutConfirm, 0.5f, null)
        TouchEffects.apply(binding.confirm.btnCancel, 0.5f, 0.95f)

        // One debounced listener serves every view registered below and picks the branch by view
        // ID.
        val buttonClickListener = object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                when (v.id) {
                    R.id.buttonCall -> actions.onBuy(view, false)
                    R.id.buttonPut -> actions.onSell(view, false)
                    R.id.cancelPendingOrder -> actions.delegate.clearPendingPrice()
                    // The layout's selected state stands for an open picker: when it is not
                    // selected, the picker opens with its vertical position taken from the
                    // layout's top on screen; otherwise the open picker is found by its entry tag
                    // and closed.
                    R.id.expirationLayout -> {
                        val actions = actions
                        val top = ViewUtils.getRectOnScreen(actions.delegate.binding.main.expirationLayout).top
                        val args = Bundle()
                        args.putInt("arg_pos", top)
                        val navigationItem = NavigatorEntry(ExpirationPickerFragment::class.java.name, ExpirationPickerFragment::class.java, args)
                        if (!actions.delegate.binding.main.expirationLayout.isSelected) {
                            actions.navigator.show(navigationItem, true)
                        } else {
                            val picker = actions.navigator.fragmentManager.findFragmentByTag(navigationItem.tag) as ExpirationPickerFragment?
                            picker?.close()
                        }
                    }
                    // Sends the current direction, quantity, pending price and any existing
                    // take-profit and stop-loss values to the dialog, so it opens showing what the
                    // order would use.
                    R.id.limitsLayoutConfirm -> {
                        val viewModel = actions.delegate.viewModel
                        val isBuy = viewModel.isBuy()

                        val quantity = actions.delegate.quantity
                        val instrumentType = actions.delegate.asset.instrumentType
                        val price = actions.delegate.pendingPrice

                        val takeProfitValues = viewModel.tpsl.value?.takeProfit?.values
                        val stopLossValues = viewModel.tpsl.value?.stopLoss?.values

                        val dialogArgs = NewDealTpslDialogArgs(isBuy, quantity, instrumentType, price,
                                takeProfitValues, stopLossValues)

                        // A feature flag chooses between the two take-profit and stop-loss dialog
                        // versions; both get the same arguments.
                        if (AppServices.features().isEnabled("cfd-forex-ux-ui-improv-tpsl")) {
                            HorMarginTpslDialog.show(actions.delegate.tradeFragment, dialogArgs)
                        } else {
                            MarginTpslDialog.show(actions.delegate.fragmentManager, dialogArgs)
                        }

                        z0_2.a("button_pressed", "confirmation_show-limits", EventManager.instance)
                    }
                    // Passes the current pending price, which may be null, so the price picker can
                    // start from it.
                    R.id.pendingLayout -> {
                        PendingPriceFragment.show(actions.delegate.context, actions.delegate.fragmentManager,
                                actions.delegate.getInstrumentType(), actions.delegate.asset.assetId, actions.delegate.pendingPrice)
                    }
                    // Only margin assets can open the quantity keyboard; for any other asset type
                    // the click does nothing.
                    R.id.quantityLayout -> {
                        (asset as? MarginAsset)?.let {
                            actions.navigator.show(QuantityKeyboardFragment.newEntry(it, true, null), true)
                        }
                    }
                    R.id.swapIcon,
                    R.id.swapTitle,
                    R.id.swapValue -> {
                        // The swap info screen opens only when showSwapInfo had enough data to
                        // start loading swap values.
                        if (actions.delegate.showSwapInfo()) {
                            SwapInfoFragment.show(actions.delegate.fragmentManager, R.id.container, null)
                        }
                    }
                }
            }
        }

        val longClickListener = BuySellLongClickListener(this)

        ViewUtils.setOnClickListener(
                binding.main.quantityLayout,
                binding.main.buttonCall,
                binding.main.buttonPut,
                binding.main.pendingLayout,
                binding.main.cancelPendingOrder,
                binding.confirm.limitsLayoutConfirm,
                binding.confirm.swapTitle,
                binding.confirm.swapIcon,
                binding.confirm.swapValue,
                binding.main.expirationLayout,
                onClick = buttonClickListener
        )

        // Long presses go through their own listener, separate from the debounced click path.
        listOf(binding.main.buttonCall, binding.main.buttonPut).forEach {
            it.setOnLongClickListener(longClickListener)
        }

        binding.confirm.btnCancel.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onDebouncedClick(v: View) {
                if (pendingPrice == null) {
                    actions.delegate.closeConfirmation()
                    resetLimitOrder(actions.delegate)
                } else {
                    actions.delegate.closeConfirmation()
                    actions.delegate.clearPendingPrice()
                    logPendingOrderSubmit(actions.delegate, true)
                }
            }
        })

        binding.confirm.btnCancel.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onDebouncedClick(v: View) {
                if (pendingPrice == null) {
                    actions.delegate.closeConfirmation()
                    resetLimitOrder(actions.delegate)
                } else {
                    actions.delegate.closeConfirmation()
                    actions.delegate.clearPendingPrice()
                    logPendingOrderSubmit(actions.delegate, true)
                }
            }
        })

        // In the market branch the pending price is already null, so the chart line is reset and a
        // confirmation event is logged. In the pending branch the helper's boolean result decides
        // whether the pending price is cleared; when it is false the price stays for the next
        // order.
        binding.confirm.btnConfirm.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onDebouncedClick(v: View) {
                // Runs before either branch, so it is recorded even when openDeal returns early
                // for missing data.
                MarginAddOnInfoHelper.markDealOpened()

                if (pendingPrice == null) {
                    actions.swap.openDeal()

                    actions.delegate.closeConfirmation()

                    resetLimitOrder(actions.delegate)

                    ConfirmationAnalytics.onConfirmed(actions.delegate.asset.instrumentType, AccountState.balanceType())
                } else {
                    val isRoll = actions.swap.openDeal()

                    actions.delegate.closeConfirmation()

                    if (isRoll) {
                        actions.delegate.clearPendingPrice()
                    }

                    resetLimitOrder(actions.delegate)

                    logPendingOrderSubmit(actions.delegate, false)
                }
            }
        })

        binding.confirm.oneClickSwitch.setOnCheckedChangeListener(SwitchListener(this, 1))

        // Runs only after the binding exists, because setQuantity, updateExpiration and
        // updatePipValueLabel all write to its views.
        setQuantity(getDefaultAmount())
        updateExpiration(TabHelper.getInstance().getSelectedExpiration())
        updatePipValueLabel()

        binding.confirm.swapTitle.text = getString(R.string.swap).uppercase(Locale.getDefault())

        tabViewModel.swapData.observe(this, DelegateObserver(this, 3))
        viewModel.panelState.observe(this, PanelObserver(this, 7))
        viewModel.marginState.observe(this, ValueObserver(this, 7))
        viewModel.instrumentData.observe(this, InstrumentDataObserver(this, 3))

        val tpslViews = v6_2(binding.confirm.tpslValuesStub, binding.confirm.tpslNotSet)
        viewModel.getTpslValues().observe(this, ValueObserver(tpslViews, 10))

        // A no-op observer keeps these sources active for the view's lifecycle;
        // getAvailableBalance reads the balance source's current value directly.
        changeAmountValue().observe(this, EmptyObserver())
        changeBalanceValue().observe(this, EmptyObserver())
        changeMarginValue().observe(this, EmptyObserver())

        TouchEffects.apply(binding.main.expirationLayout, 0.5f, null)
        viewModel.expiration.pickerOpened.observe(this, y0_2(binding.main.expirationLayout, 4))
        viewModel.expiration.time.observe(this, j5_2(this, 11))
        viewModel.expiration.available.observe(this, k5_2(this, 9))
        viewModel.leverageVisible.observe(this, VisibilityObserver(binding.main.leverageContainer, 7))

        return binding.root
    }

    /**
     * Resets everything tied to the old asset in order: the price format, a quantity clamped to
     * the new limits, the expiration and labels, the confirmation and pending price, then the
     * margin, which is marked EMPTY until reloadMargin delivers.
     */
    final override fun onAssetChanged(asset: Asset) {
        this.asset = asset
        priceFormat = "%.${asset.minorUnits}f"
        setQuantity(getDefaultAmount())
        updateExpiration(TabHelper.getInstance().getSelectedExpiration())
        updatePipValueLabel()
        closeConfirmation()
        clearPendingPrice()
        viewModel.reloadMargin()
        viewModel.marginState.postValue(MarginRightPanelViewModel.MarginState.EMPTY)
    }

    /**
     * A new asset is accepted only if the base class accepts it and its instrument type is
     * marginal.
     */
    override fun isSupported(newAsset: Asset, source: AssetSwitchSource?): Boolean {
        return if (!super.isSupported(newAsset, source)) false else newAsset.instrumentType.isMarginal()
    }

    /**
     * While the confirmation is shown, the chart line is redrawn through showLimitOrderLine;
     * otherwise it is removed. The pending price is cleared only after that, and the animator
     * state follows it.
     */
    fun clearPendingPrice() {
        if (crossfadeAnimator.isShown(binding.confirm.root)) {
            showLimitOrderLine()
        } else {
            Charts.getChartWindow().setLimitOrder(-1.0, viewModel.isBuy(), false)
        }
        setPendingPrice(null)
        updatePendingAnimator()
    }

    /**
     * Clearing the direction comes first, then the view returns to the main panel, any swap info
     * screen is hidden and the close is logged with the event that showConfirmation created.
     */
    fun closeConfirmation() {
        viewModel.direction.onNext(Optional.EMPTY)
        crossfadeAnimator.show(binding.main.root)
        SwapInfoFragment.hide(fragmentManager)
        ConfirmationAnalytics.onClosed(confirmEvent, asset.instrumentType, AccountState.balanceType())
    }

    // -1 and -2 have no expiration to show, -3 means the position never expires
    fun formatExpiration(time: Long, noExpirationRes: Int): String {
        return if (time == -1L || time == -2L) {
            getString(R.string.n_a)
        } else if (time == -3L) {
            getString(noExpirationRes)
        } else {
            TimeFormatter.formatExpiration(time)
        }
    }

    /**
     * Returns true only when quantity, leverage and instrument data are all known, and only then
     * pushes them into the swap view model and starts loading. A false result leaves the swap data
     * as it was.
     */
    fun showSwapInfo(): Boolean {
        val quantity = viewModel.quantity.value
        val leverage = viewModel.instrumentData.value?.leverage
        val data = viewModel.instrumentData.value
        val isBuy = viewModel.isBuy()
        if (leverage != null && quantity != null && data != null) {
            tabViewModel.update(asset, leverage, quantity.toDouble(), isBuy, data)
            tabViewModel.load()
            return true
        }
        return false
    }

    /**
     * Forex, CFD and crypto have their own pip-value title, and any other type uses the default;
     * the same text goes to both the main and confirm views.
     */
    fun updatePipValueLabel() {
        val labels = when (getInstrumentType()) {
            InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexPipLabels
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdPipLabels
            else -> DefaultPipLabels
        }
        val text = getString(labels.pipValueTitleRes())
        binding.main.pipValueLabel.text = text
        binding.confirm.pipValTitle.text = text
    }

    /**
     * Disabling also clears any pending price, so a stop order can never stay set while the
     * pending control is inactive.
     */
    open fun setPendingEnabled(enabled: Boolean) {
        if (!enabled) {
            clearPendingPrice()
        }
        binding.main.pendingLayout.setBackgroundResource(if (enabled) R.drawable.grey_blur_15_spinner_selector else 0)
        binding.main.pendingLayout.isClickable = enabled
        ViewUtils.setVisible(binding.main.pendingPicker, enabled)
    }

    /**
     * Pending prices are allowed only for positions that never expire (-3); any other expiration
     * disables them and clears an existing price. The main and confirm views use different texts
     * for that case.
     */
    fun updateExpiration(time: Long) {
        setPendingEnabled(time == -3L)
        binding.main.expirationValue.text = formatExpiration(time, R.string.no_expiration_short)
        binding.confirm.expTimeValue.text = formatExpiration(time, R.string.not_available)
    }

    /**
     * Draws the line only while the confirmation is shown and the instrument's expiration type is
     * INF; with no pending price it passes -1.0.
     */
    fun showLimitOrderLine() {
        val type = ExpirationType.fromValue(viewModel.instrumentData.value?.expiration)
        if (crossfadeAnimator.isShown(binding.confirm.root) && type == ExpirationType.INF) {
            val window = Charts.getChartWindow()
            val price = pendingPrice
            window.setLimitOrder(price ?: -1.0, viewModel.isBuy(), true)
        }
    }

    /**
     * The crossfade to the confirm view must come before the updates that follow, since
     * updateQuotes, updateConfirmDirection and showLimitOrderLine each check whether the confirm
     * view is shown.
     */
    final override fun showConfirmation() {
        viewModel.reloadMargin()
        confirmEvent = Event("popup_served", "confirmation_show")
        crossfadeAnimator.show(binding.confirm.root)
        updateQuotes()
        updateConfirmDirection()
        showSwapInfo()
        updateSwap()
        showLimitOrderLine()
    }

    /**
     * Handles three transitions. Going from a price to null restores the market look and
     * re-enables expiration. Going from null to a price dims the arrows and shows "pending"
     * instead of the ask and bid. Going from one price to another only changes the text. Null to
     * null changes nothing on screen. The field is set before the direction and quotes refresh, so
     * both see the new value.
     */
    open fun setPendingPrice(price: Double?) {
        val main = binding.main
        if (price == null && pendingPrice != null) {
            main.pendingPriceValue.setText(R.string.market)
            binding.main.expirationLayout.isEnabled = true
            RightPanelDelegate.animateAlpha(main.paddingIconBuy, 0.0f)
            RightPanelDelegate.animateAlpha(main.paddingIconSell, 0.0f)
            RightPanelDelegate.animateAlpha(main.askValue, 1.0f)
            RightPanelDelegate.animateAlpha(main.bidValue, 1.0f)
            RightPanelDelegate.animateAlpha(main.arrowBuy, 1.0f)
            RightPanelDelegate.animateAlpha(main.arrowSell, 1.0f)
        } else if (price != null) {
            // Locale.US keeps a dot as the decimal separator, so 1.5 with "%.2f" is "1.50" in any
            // device locale.
            main.pendingPriceValue.text = String.format(Locale.US, priceFormat, price)
            binding.main.expirationLayout.isEnabled = false
            if (pendingPrice == null) {
                RightPanelDelegate.animateAlpha(main.paddingIconBuy, 1.0f)
                RightPanelDelegate.animateAlpha(main.paddingIconSell, 1.0f)
                RightPanelDelegate.animateAlpha(main.arrowBuy, 0.45f)
                RightPanelDelegate.animateAlpha(main.arrowSell, 0.45f)
                main.askValue.reset()
                main.bidValue.reset()
                main.askValue.setText(R.string.pending)
                main.bidValue.setText(R.string.pending)
                RightPanelDelegate.animateAlpha(main.askValue, 0.45f)
                RightPanelDelegate.animateAlpha(main.bidValue, 0.45f)
            }
        }
        pendingPrice = price
        updateConfirmDirection()
        updateQuotes()
    }

    /**
     * Builds and sends a place-order request. It does nothing unless the current balance, the
     * instrument data and the margin asset are all available. It needs a direction already chosen
     * by onBuy or onSell, since that value is force-unwrapped.
     */
    final override fun openDeal() {
        val viewModel = this.viewModel
        val quantity = BigDecimal(this.quantity)
        val price = pendingPrice
        val isNewPosition = this !is MarginOnOpenRightPanelDelegate
        val balance = BalanceMediator.instance.currentBalance()?.balance
        val data = viewModel.instrumentData.value
        val marginAsset = viewModel.marginAsset.value
        if (balance != null && data != null && marginAsset != null) {
            val instrumentType = marginAsset.instrumentType
            val quote = QuotesManager.getInstance().getQuote(marginAsset.assetId)
            val isBuy: Boolean = viewModel.direction.value?.value!!
            // A pending price turns the order into a stop order at that price; without one it is a
            // market order and stop_price is not sent.
            val orderType = if (price != null) OrderType.STOP else OrderType.MARKET
            val strategy = QuantityStrategy.forInstrumentType(instrumentType)
            val instrumentId = data.instrumentId
            val assetId = marginAsset.assetId
            val balanceId = balance.id
            val balanceType = balance.type
            val leverage = data.leverage
            val stopPrice = if (price != null) NumberFormatter.format(price, marginAsset.minorUnits, false, false, false, null, 246) else null
            val count = strategy.format(marginAsset, quantity)
            // A missing quote sends zero for ask, bid and timestamp instead of blocking the order.
            val ask = CoreExt.orZero(quote?.getAsk(instrumentType, data.leverage))
            val bid = CoreExt.orZero(quote?.getBid(instrumentType, data.leverage))
            val timestamp = CoreExt.orZeroLong(quote?.timestamp)
            val takeProfit = viewModel.tpsl.value?.takeProfit?.level
            val stopLoss = viewModel.tpsl.value?.stopLoss?.level

            val service = TradingMicroService.forInstrumentType(instrumentType)
            val builder = AppServices.requests().create(service.placeOrderCommand(orderType), PlacedOrder::class.java) as WsRequest.Builder
            builder.microserviceName = service.microserviceName()
            builder.version = service.version()
            // Retries are off for this request, so a failed send is not resent automatically.
            builder.allowRetry = false
            builder.param("user_balance_id", balanceId)
            builder.param("client_platform_id", AppServices.app().getPlatformId())
            builder.param("instrument_id", instrumentId)
            builder.param("instrument_active_id", assetId)
            builder.param("instrument_type", instrumentType)
            builder.param("side", if (isBuy) "buy" else "sell")
            builder.param("leverage", leverage.toString())
            builder.param("count", count)
            if (orderType == OrderType.STOP) {
                builder.param("stop_price", stopPrice)
            }
            if (takeProfit != null) {
                builder.param("take_profit", takeProfit)
            }
            if (stopLoss != null) {
                builder.param("stop_loss", stopLoss)
            }
            // A fresh ID per order ties the request to its market-order tracking entry and to the
            // send call.
            val requestId = UUID.randomUUID().toString()
            builder.requestId = requestId
            val isMarket = orderType == OrderType.MARKET
            if (isMarket) {
                OrderRequests.trackMarketOrder(isBuy, assetId, requestId, instrumentType, balanceType)
            }
            // Success goes to the view model and failures to the order error handler. The network
            // work runs in the background, results arrive on the main thread, and adding the
            // observer to the view model's disposables lets dispose in onDestroy cancel it.
            val observer = ConsumerSingleObserver(ViewModelConsumer(viewModel, 18), OrderErrorConsumer(this, isBuy, viewModel))
            OrderRequests.send(builder.build(), instrumentType, assetId, requestId, ask, bid, timestamp, isMarket, isNewPosition)
                    .subscribeOn(AppSchedulers.background)
                    .observeOn(AppSchedulers.main)
                    .subscribe(observer)
            viewModel.disposables.add(observer)
        }
    }

    /**
     * Clamps to the limits: with min 1 and max 100, 0.5 becomes 1, 150 becomes 100 and 20 stays
     * 20. The result goes to both quantity views and to the view model's quantity stream.
     */
    fun setQuantity(value: Double) {
        val limits = getQuantityLimits()
        var result = limits.min.value
        if (!(value < result)) {
            result = limits.max.value
            if (!(value > result)) {
                result = value
            }
        }
        quantity = result
        val text = NumberFormatter.format(result, AssetPrecision.quantityDigits(asset), true, false, false, null, 252)
        binding.main.quantityValue.text = text
        binding.confirm.qtyValue.text = text
        viewModel.quantity.onNext(BigDecimal.valueOf(quantity))
    }

    /**
     * The animator state follows only whether a pending price is set.
     */
    fun updatePendingAnimator() {
        if (pendingPrice == null) {
            pendingAnimator.setState(0)
        } else {
            pendingAnimator.setState(2)
        }
    }

    /**
     * Returns early if the binding is not yet set, because schedule ticks can arrive before
     * onCreateView. With no quote or instrument data every price field is blanked.
     */
    fun updateQuotes() {
        if (!::binding.isInitialized) {
            return
        }
        val quote = QuotesManager.getInstance().getQuote(asset.assetId)
        val data = viewModel.instrumentData.value
        if (quote != null && data != null) {
            // With the main view shown, the spread is updated (in pips for forex, in the price
            // format for CFD and crypto, otherwise blank), and ask and bid are updated only while
            // no pending price hides them.
            if (!crossfadeAnimator.isShown(binding.confirm.root)) {
                val instrumentType = getInstrumentType()
                val leverage = data.leverage
                val spread = quote.getSpread(instrumentType, leverage)
                when (instrumentType) {
                    InstrumentType.MARGIN_FOREX_INSTRUMENT -> {
                        val format = "%.${AssetPrecision.pipDigits(asset)}f"
                        binding.main.spreadValue.setValue(format, PipsSpreadUtils.toPips(spread, asset))
                    }
                    InstrumentType.MARGIN_CFD_INSTRUMENT,
                    InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> binding.main.spreadValue.setValue(priceFormat, spread)
                    else -> binding.main.spreadValue.reset()
                }
                if (pendingPrice == null) {
                    val ask = quote.getAsk(instrumentType, leverage)
                    val bid = quote.getBid(instrumentType, leverage)
                    val text = String.format(Locale.US, priceFormat, if (viewModel.isBuy()) ask else bid)
                    binding.main.askValue.setValue(priceFormat, ask)
                    binding.main.bidValue.setValue(priceFormat, bid)
                    binding.confirm.priceValue.text = text
                }
                UiUpdateTracker.onUpdated()
            } else if (pendingPrice == null) {
                val ask = quote.getAsk(getInstrumentType(), data.leverage)
                val bid = quote.getBid(getInstrumentType(), data.leverage)
                val text = String.format(Locale.US, priceFormat, if (!viewModel.isBuy()) bid else ask)
                binding.confirm.priceValue.text = text
            } else {
                val text = String.format(Locale.US, priceFormat, pendingPrice)
                binding.confirm.priceValue.text = text
            }
        } else {
            binding.main.spreadValue.text = null
            binding.main.askValue.reset()
            binding.main.bidValue.reset()
            binding.confirm.priceValue.text = null
        }
    }

    /**
     * Returns 0.0 until the view model has a margin state.
     */
    final override fun getMargin(): Double {
        return viewModel.marginState.value?.margin ?: 0.0
    }

    /**
     * Does nothing unless the confirmation is shown. The one-click switch appears only for market
     * orders, because a pending price always needs confirmation.
     */
    fun updateConfirmDirection() {
        if (crossfadeAnimator.isShown(binding.confirm.root)) {
            binding.confirm.directionIcon.setImageResource(
                    if (viewModel.isBuy()) R.drawable.ic_call_triangle_green else R.drawable.ic_put_triangle_red)
            val isMarket = pendingPrice == null
            binding.confirm.cancelTitle.setText(
                    if (isMarket) (if (viewModel.isBuy()) R.string.buy else R.string.sell) else R.string.pending)
            binding.confirm.btnConfirm.setBackgroundResource(
                    if (viewModel.isBuy()) R.drawable.btn_green_background else R.drawable.btn_red_background)
            ViewUtils.setVisible(binding.confirm.oneClickLayout, isMarket)
        }
    }

    /**
     * If there is no swap data, or no value for the chosen side, the swap shows as free in green;
     * otherwise it shows the value for the current direction in white.
     */
    fun updateSwap() {
        val data = tabViewModel.swapData.value as SwapData?
        val swap = if (data != null) {
            if (viewModel.isBuy()) data.buySwap else data.sellSwap
        } else {
            null
        }
        val confirm = binding.confirm
        if (swap != null) {
            confirm.swapValue.text = swap
            confirm.swapValue.setTextColor(BindingExt.getColor(confirm, R.color.white))
        } else {
            confirm.swapValue.text = BindingExt.getString(confirm, R.string.free)
            confirm.swapValue.setTextColor(BindingExt.getColor(confirm, R.color.green))
        }
        ViewUtils.show(confirm.swapTitle)
        ViewUtils.show(confirm.swapValue)
    }

    /**
     * While the asset is tradable, refreshes quotes and enables or disables both order buttons
     * according to the trading block. Once it is not tradable, stops listening and asks the
     * fragment to reload its delegate.
     */
    override fun onTick(time: Long) {
        updateQuotes()
        if (AssetAvailability.isTradable(asset, time)) {
            if (isViewCreated) {
                if (TradingBlockManager.getInstance().isBlocked()) {
                    RightPanelDelegate.disableButton(binding.main.buttonCall)
                    RightPanelDelegate.disableButton(binding.main.buttonPut)
                } else {
                    RightPanelDelegate.enableButton(binding.main.buttonCall)
                    RightPanelDelegate.enableButton(binding.main.buttonPut)
                }
            }
            return
        }
        ScheduleObserver.getInstance().unregister(this)
        fragment.reloadDelegate()
    }

    /**
     * Reads the balance source kept active in onCreateView and returns EMPTY when it has no value
     * yet.
     */
    final override fun getAvailableBalance(): AvailableBalanceData {
        return changeBalanceValue().value as AvailableBalanceData? ?: AvailableBalanceData.EMPTY
    }

    /**
     * Undoes the constructor's registration and helper start, then disposes the view model, which
     * also drops any order request still in flight.
     */
    final override fun onDestroy() {
        super.onDestroy()
        ScheduleObserver.getInstance().unregister(this)
        pendingHelper.stop()
        viewModel.dispose()
    }

    /**
     * A confirmation is needed after a manual request, when one-click trading is off, or for any
     * pending order.
     */
    final override fun needsConfirmation(): Boolean {
        return manualConfirm || !OneClickSettings.isEnabled() || pendingPrice != null
    }

    final override fun isPending(): Boolean {
        return pendingPrice != null
    }

    final override fun getAmount(): Double {
        return quantity
    }

    final override fun getInstrumentType(): InstrumentType {
        return asset.instrumentType
    }

    /**
     * Subclasses of MarginOnOpenRightPanelDelegate report false, matching the flag that openDeal
     * sends with each order.
     */
    override fun isNewPosition(): Boolean {
        return this !is MarginOnOpenRightPanelDelegate
    }

    final override fun isBuy(): Boolean {
        return viewModel.isBuy()
    }

    /**
     * Casts the asset to MarginAsset, so calling this with any other asset type throws
     * ClassCastException.
     */
    final override fun getQuantityLimits(): QuantityLimits {
        return QuantityStrategy.getLimits(asset as MarginAsset)
    }
}
