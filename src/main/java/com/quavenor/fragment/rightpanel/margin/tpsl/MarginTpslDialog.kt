/*
 * Shows a take-profit/stop-loss editor for a margin deal, which is either a new deal, an open
 * position or a pending order, as chosen by the args parcelable stored under "ARG_DATA". Two
 * layouts are inflated and bound first: the dialog content and a custom keypad that starts hidden.
 * onViewCreated builds an Rx Maybe of MarginTpslViewModel.Inputs, hands its result to
 * TpslArgsHandler, creates a TpslView over viewModel.tpslViewModel, and wires LiveData to labels,
 * visibility, save state and progress. Field focus reported by TpslView opens the keypad, and
 * "done" writes the keypad text back into the focused EditText.
 */
package com.quavenor.fragment.rightpanel.margin.tpsl

import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.analytics.Event
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.RxExt
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.ui.animation.BuilderAnimationListener
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import com.quavenor.core.util.Optional
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.MarginTpslViewModel
import com.quavenor.tpsl.TpslOptions
import com.quavenor.tpsl.TpslRouter
import com.quavenor.tpsl.TpslView
import com.quavenor.tpsl.hor.ExistedDealTpslDialogArgs
import com.quavenor.tpsl.hor.MarginTpslDialogArgs
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.view.RobotoTextView
import com.quavenor.widget.NumPad
import di.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeFlatten
import io.reactivex.internal.operators.single.SingleFlatMapPublisher
import unnamed.AmountInputFilter
import unnamed.AnalyticsTracker
import unnamed.BalanceEventFunction
import unnamed.BalanceEventSelector
import unnamed.CancelClickListener
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.CloseClickListener
import unnamed.CombinedSource
import unnamed.CombinedSourceFunction
import unnamed.ContentBinding
import unnamed.DealUpdateFunction
import unnamed.DealUpdateHandler
import unnamed.DealsStateUpdate
import unnamed.DistinctUntilChangedFlowable
import unnamed.EqualityComparer
import unnamed.ErrorLogger
import unnamed.FirstItemMaybe
import unnamed.FirstItemSingle
import unnamed.FitTextSizeStrategy
import unnamed.FragmentArgs
import unnamed.GridEventFunction
import unnamed.GridEventSelector
import unnamed.JsonParams
import unnamed.JsonValue
import unnamed.KeyboardBinding
import unnamed.KeyboardClickListener
import unnamed.KeyboardDialogFragment
import unnamed.KeyboardHideAction
import unnamed.LiveDataCombiners
import unnamed.NumPadKeyHandler
import unnamed.NumberInputTypeStrategy
import unnamed.OrderValues
import unnamed.OriginEventFunction
import unnamed.OriginEventSelector
import unnamed.PendingOrderArgsFactory
import unnamed.PendingOrderArgsFunction
import unnamed.PendingOrderFunction
import unnamed.PendingOrderLoader
import unnamed.PendingOrdersStateUpdate
import unnamed.PositionArgsFactory
import unnamed.PositionArgsFunction
import unnamed.PositionFunction
import unnamed.PositionLoader
import unnamed.SaveClickListener
import unnamed.SaveStateUpdate
import unnamed.TpslArgsConsumer
import unnamed.TpslArgsHandler
import unnamed.TpslErrorConsumer
import unnamed.TpslErrorHandler
import unnamed.TpslOptionsProvider
import unnamed.TpslRouterCallback
import unnamed.TpslStateUpdate
import unnamed.Views

/**
 * Both bindings are set during the base class's view creation and must exist before onViewCreated
 * runs, because every step there reads them.
 */
class MarginTpslDialog : KeyboardDialogFragment() {

    override fun getScreenName(): String = "tpsl-limits_open-settings"

    /**
     * This is passed to TpslView.create as its router and is cleared in onCloseRequested before
     * the base close logic runs.
     */
    val disposables = TpslRouter(null, TpslRouterCallback(this, 1), 3)

    /**
     * Assigned in onCreate, so it is ready by the time onViewCreated and the click handlers use
     * it.
     */
    lateinit var viewModel: MarginTpslDialogViewModel

    /**
     * This is set only when createContentView finds every required child, and onViewCreated reads
     * it unconditionally.
     */
    lateinit var contentBinding: ContentBinding

    /**
     * This is set only when createKeyboardView finds every required child. Its root visibility is
     * the keypad's shown/hidden state that isKeyPadShown reports.
     */
    lateinit var keyboardBinding: KeyboardBinding

    /**
     * Created in onViewCreated; setKeyboardVisible and tpslFocusChanged call into it, so neither
     * may run before the view is created.
     */
    lateinit var tpslView: TpslView

    /**
     * This holds the last view that gained focus through tpslFocusChanged and is never cleared
     * afterwards. Its text seeds the keypad when the keypad opens, and the keypad text is written
     * back to it on "done". A view that is not an EditText reads as null text and is skipped on
     * write-back.
     */
    var focusedView: View? = null

    /**
     * The router is cleared first, so TpslView's router holds nothing when the base class closes
     * the dialog.
     */
    override fun onCloseRequested(): Boolean {
        disposables.clear()
        return super.onCloseRequested()
    }

    /**
     * The pop includes the entry named fragmentTag and is skipped once state is saved, because
     * popping after onSaveInstanceState throws. True is returned in every case, so the back press
     * is consumed even when nothing is popped.
     */
    override fun onBackPressed(): Boolean {
        fragmentManager?.takeIf { !it.isStateSaved }?.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: FrameLayout): LinearLayout? {
        val rootView = inflater.inflate(R.layout.fragment_tpsl_margin, container, false)
        // missingId is advanced before each lookup. When a lookup returns null, the run block
        // exits and the error after it names the exact view that was missing, for example
        // R.id.pendingLayout when only that view is absent.
        var missingId = R.id.btnCancel
        run {
            val btnCancel = ViewBindings.findChildViewById<TextView>(rootView, R.id.btnCancel) ?: return@run
            missingId = R.id.btnProgress
            val btnProgress = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.btnProgress) ?: return@run
            missingId = R.id.btnSave
            val btnSave = ViewBindings.findChildViewById<TextView>(rootView, R.id.btnSave) ?: return@run
            missingId = R.id.cancelPendingOrder
            val cancelPendingOrder = ViewBindings.findChildViewById<ImageView>(rootView, R.id.cancelPendingOrder) ?: return@run
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<ImageView>(rootView, R.id.closeButton) ?: return@run
            missingId = R.id.insidePendingLayout
            // Some lookups keep no result (insidePendingLayout, pendingLabel, pendingPicker,
            // quantityLabel, quantityPicker, toolbar). They still make the layout fail when those
            // views are missing.
            ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.insidePendingLayout) ?: return@run
            missingId = R.id.orderPanel
            val orderPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.orderPanel) ?: return@run
            missingId = R.id.pendingLabel
            ViewBindings.findChildViewById<TextView>(rootView, R.id.pendingLabel) ?: return@run
            missingId = R.id.pendingLayout
            val pendingLayout = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.pendingLayout) ?: return@run
            missingId = R.id.pendingPicker
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.pendingPicker) ?: return@run
            missingId = R.id.pendingPriceValue
            val pendingPriceValue = ViewBindings.findChildViewById<TextView>(rootView, R.id.pendingPriceValue) ?: return@run
            missingId = R.id.positionInfoPanel
            val positionInfoPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.positionInfoPanel) ?: return@run
            missingId = R.id.quantityContainer
            val quantityContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.quantityContainer) ?: return@run
            missingId = R.id.quantityLabel
            ViewBindings.findChildViewById<TextView>(rootView, R.id.quantityLabel) ?: return@run
            missingId = R.id.quantityPicker
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.quantityPicker) ?: return@run
            missingId = R.id.quantityValue
            val quantityValue = ViewBindings.findChildViewById<TextView>(rootView, R.id.quantityValue) ?: return@run
            missingId = R.id.titleDialog
            val titleDialog = ViewBindings.findChildViewById<TextView>(rootView, R.id.titleDialog) ?: return@run
            missingId = R.id.toolbar
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.toolbar) ?: return@run
            missingId = R.id.tpsl
            val tpsl = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.tpsl) ?: return@run
            missingId = R.id.tpslLots
            val tpslLots = ViewBindings.findChildViewById<TextView>(rootView, R.id.tpslLots) ?: return@run
            missingId = R.id.tpslPriceToolbar
            val tpslPriceToolbar = ViewBindings.findChildViewById<TextView>(rootView, R.id.tpslPriceToolbar) ?: return@run
            missingId = R.id.tpslPriceValue
            val tpslPriceValue = ViewBindings.findChildViewById<TextView>(rootView, R.id.tpslPriceValue) ?: return@run
            missingId = R.id.tpslTicker
            val tpslTicker = ViewBindings.findChildViewById<TextView>(rootView, R.id.tpslTicker) ?: return@run
            missingId = R.id.tpslTickerToolbar
            val tpslTickerToolbar = ViewBindings.findChildViewById<TextView>(rootView, R.id.tpslTickerToolbar) ?: return@run
            missingId = R.id.tpslUnavailable
            val tpslUnavailable = ViewBindings.findChildViewById<TextView>(rootView, R.id.tpslUnavailable) ?: return@run
            // The layout root must be a LinearLayout, otherwise this cast throws instead of
            // reaching the error path.
            val root = rootView as LinearLayout
            val contentBinding2 = ContentBinding(
                root,
                btnCancel,
                btnProgress,
                btnSave,
                cancelPendingOrder,
                closeButton,
                orderPanel,
                pendingLayout,
                pendingPriceValue,
                positionInfoPanel,
                quantityContainer,
                quantityValue,
                titleDialog,
                tpsl,
                tpslLots,
                tpslPriceToolbar,
                tpslPriceValue,
                tpslTicker,
                tpslTickerToolbar,
                tpslUnavailable
            )
            contentBinding = contentBinding2
            return root
        }
        // This is reached only when a lookup failed. The binding stays unset and null is returned
        // to the base class.
        ErrorLogger.fail("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        return null
    }

    /**
     * This uses the same ordered lookup as createContentView. signMinus and signPlus are required
     * but not kept in KeyboardBinding.
     */
    override fun createKeyboardView(inflater: LayoutInflater, container: FrameLayout): View? {
        val rootView = inflater.inflate(R.layout.keyboard_tpsl, container, false)
        var missingId = R.id.amountKeyboard
        run {
            val amountKeyboard = ViewBindings.findChildViewById<StrategyEditText>(rootView, R.id.amountKeyboard) ?: return@run
            missingId = R.id.done
            val done = ViewBindings.findChildViewById<RobotoTextView>(rootView, R.id.done) ?: return@run
            missingId = R.id.keyboardLayout
            val keyboardLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.keyboardLayout) ?: return@run
            missingId = R.id.numPad
            val numPad = ViewBindings.findChildViewById<NumPad>(rootView, R.id.numPad) ?: return@run
            missingId = R.id.sign
            val sign = ViewBindings.findChildViewById<ImageSwitcher>(rootView, R.id.sign) ?: return@run
            missingId = R.id.signMinus
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.signMinus) ?: return@run
            missingId = R.id.signPlus
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.signPlus) ?: return@run
            val root = rootView as FrameLayout
            val keyboardBinding2 = KeyboardBinding(
                root,
                amountKeyboard,
                done,
                keyboardLayout,
                numPad,
                sign
            )
            keyboardBinding = keyboardBinding2
            // The keypad starts GONE, so isKeyPadShown is false until the first focus makes
            // setKeyboardVisible(true) show it.
            root.visibility = View.GONE
            return root
        }
        ErrorLogger.fail("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        return null
    }

    /**
     * TpslView is notified before any view changes. Hiding only starts the hide animation and
     * leaves root visibility alone, so the keypad stays VISIBLE until the animation's end action
     * (KeyboardHideAction) runs.
     */
    fun setKeyboardVisible(visible: Boolean) {
        if (visible) {
            tpslView.onKeyboardShown()
        } else {
            tpslView.onKeyboardHidden()
        }
        if (visible) {
            keyboardBinding.root.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.appear_from_rigth_to_left_with_alpha_show)
            keyboardBinding.keyboardLayout.startAnimation(animation)
            keyboardBinding.amountKeyboard.requestFocus()
            // With no focused view yet, the keypad is shown and focused but its text is left as it
            // was.
            val view = focusedView ?: return
            val editText = view as? EditText
            keyboardBinding.amountKeyboard.setText(editText?.text)
            // The cursor goes after the last character, so copied text "1.25" gets selection 4 and
            // new digits append.
            keyboardBinding.amountKeyboard.setSelection(keyboardBinding.amountKeyboard.text.toString().length)
        } else {
            val animation2 = AnimationUtils.loadAnimation(context, R.anim.appear_from_rigth_to_left_with_alpha_hide)
            animation2.setAnimationListener(BuilderAnimationListener.onEnd(KeyboardHideAction(this, 10)))
            keyboardBinding.keyboardLayout.startAnimation(animation2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained here rather than in onViewCreated, so the instance exists before any view is
        // built.
        viewModel = MarginTpslDialogViewModel.get(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both navEntry and show put the args under this key. A missing value fails the !! check,
        // and any type other than MarginTpslDialogArgs fails the cast.
        val navigatorData = FragmentArgs.require(this).getParcelable<Parcelable>("ARG_DATA")!! as MarginTpslDialogArgs

        // A single deal-update stream feeds the instrument, grid and combined streams below.
        val positionChanged = viewModel.dealUpdates(navigatorData)
        val instrumentUpdated = positionChanged.c0(DealUpdateFunction(DealUpdateHandler(viewModel, 8), 22))
        val instrumentUpdatedAsync = RxExt.subscribeOnBackground(instrumentUpdated)
        // Only the first item of positionChanged is taken as a Single. It is mapped to a Flowable
        // by a CombinedSourceFunction, which holds the background instrument stream, the view
        // model and the args' editable flag.
        val instrumentUpdatedWithGrid = SingleFlatMapPublisher(
            FirstItemSingle(positionChanged),
            CombinedSourceFunction(CombinedSource(instrumentUpdatedAsync, viewModel, navigatorData.isEditable()), 13)
        )
        val gridClosed = positionChanged.J(GridEventFunction(GridEventSelector(14), 12))
        // The limits from the args are wrapped as a one-item Flowable that emits once.
        val hasErrors = Flowable.just(navigatorData.tpslLimits())
        val balanceChanged = BalanceMediator.instance.observeBalance().J(BalanceEventFunction(BalanceEventSelector(18), 12))

        // A new deal builds its inputs directly. Any other args are treated as
        // ExistedDealTpslDialogArgs and load a pending order or a position first, so a different
        // subtype would fail the cast below.
        val tpslViewModel: Maybe<MarginTpslViewModel.Inputs> = if (navigatorData is NewDealTpslDialogArgs) {
            // A forex margin instrument gives TPSLKind.PIPS; every other instrument type gives
            // TPSLKind.DELTA.
            val tpslKind = if (navigatorData.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) TPSLKind.PIPS else TPSLKind.DELTA
            // Consecutive equal values are dropped, compared by identity key and default equality,
            // so emissions A, A, B pass on as A, B.
            val originClosed = DistinctUntilChangedFlowable(
                instrumentUpdatedAsync.J(OriginEventFunction(OriginEventSelector(23), 16)),
                Functions.IDENTITY,
                EqualityComparer.DEFAULT
            )
            // The arguments are positional. Only this branch passes the four nulls, the false flag
            // and changeSource, and the tpsl value from the args is wrapped in Optional.of.
            Maybe.just(
                MarginTpslViewModel.Inputs(
                    true,
                    navigatorData.isBuy,
                    navigatorData.instrumentType,
                    Flowable.just(tpslKind),
                    gridClosed,
                    balanceChanged,
                    instrumentUpdatedWithGrid,
                    Flowable.just(Optional.of(navigatorData.tpsl)),
                    hasErrors,
                    originClosed,
                    null,
                    null,
                    null,
                    null,
                    false,
                    navigatorData.changeSource
                )
            )
        } else {
            val existedNavigatorData = navigatorData as ExistedDealTpslDialogArgs
            if (existedNavigatorData.isPending) {
                // The first item of this stream, flattened through the loader, becomes the Maybe.
                // The same stream also goes to the args factory, so later pending-order updates
                // reach the inputs.
                val pendingOrders = PortfolioManager.pendingOrderUpdates(existedNavigatorData.id)
                val pendingOrder = MaybeFlatten(
                    FirstItemMaybe(pendingOrders),
                    PendingOrderFunction(PendingOrderLoader(viewModel, 0), 19)
                )
                io.reactivex.internal.operators.maybe.a(
                    pendingOrder,
                    PendingOrderArgsFunction(
                        PendingOrderArgsFactory(
                            pendingOrders,
                            viewModel,
                            existedNavigatorData,
                            gridClosed,
                            balanceChanged,
                            instrumentUpdatedWithGrid
                        ),
                        12
                    )
                )
            } else {
                // This mirrors the pending branch, but the factory receives the position id
                // instead of the update stream.
                val positions = PortfolioManager.positionUpdates(existedNavigatorData.id)
                val position = MaybeFlatten(
                    FirstItemMaybe(positions),
                    PositionFunction(PositionLoader(viewModel, 5), 2)
                )
                io.reactivex.internal.operators.maybe.a(
                    position,
                    PositionArgsFunction(
                        PositionArgsFactory(
                            existedNavigatorData.id,
                            viewModel,
                            existedNavigatorData,
                            gridClosed,
                            balanceChanged,
                            instrumentUpdatedWithGrid
                        ),
                        11
                    )
                )
            }
        }

        // Success goes to TpslArgsHandler with the view model and the args, and errors go to
        // TpslErrorHandler. Completing without a value runs an empty action, so an empty Maybe
        // leaves the inputs unset.
        val subscription = tpslViewModel.p(AppSchedulers.background).k(AppSchedulers.ui).subscribe(
            TpslArgsConsumer(TpslArgsHandler(14, viewModel, navigatorData), 17),
            TpslErrorConsumer(TpslErrorHandler(29), 15),
            Functions.EMPTY_ACTION
        )
        // The subscription belongs to the view model's subscriptions, not the view. Each run of
        // onViewCreated adds another one.
        viewModel.subscriptions.add(subscription)
        // Tracking runs once for each view creation.
        viewModel.openedTracker.track()

        // TpslView learns whether the keypad is showing through isKeyPadShown and reports field
        // focus through tpslFocusChanged. Those two references are its only link to the keypad.
        tpslView = TpslView.create(
            contentBinding.tpsl,
            disposables,
            viewModel.tpslViewModel,
            TpslOptions.Default(TpslOptionsProvider(8)),
            ::isKeyPadShown,
            ::tpslFocusChanged
        )
        tpslView.bind(this)

        // Only new deals get starting limits from the args here. Existing deals get theirs through
        // the inputs built above.
        if (navigatorData is NewDealTpslDialogArgs) {
            tpslView.setLimits(navigatorData.takeProfit, navigatorData.stopLoss)
        }

        // Each emission replaces the keypad's filters with one AmountInputFilter built from the
        // pair's second value. The first value is not used here, and a null emission leaves the
        // current filter in place.
        viewModel.tpslViewModel.inputLimits().observe(viewLifecycleOwner, Observer<Pair<*, Int>> { amount ->
            if (amount != null) {
                keyboardBinding.amountKeyboard.filters = arrayOf<InputFilter>(AmountInputFilter(amount.second))
            }
        })
        // The availability value is copied into a mediator and deduplicated, so only a real change
        // flips between the tpsl container and the unavailable text. Null values change nothing.
        Transformations.distinctUntilChanged(MediatorLiveData<Boolean>().also {
            it.addSource(viewModel.tpslViewModel.isTpslAvailable) { value -> it.value = value }
        }).observe(viewLifecycleOwner, Observer<Boolean> { autoLimitValue ->
            autoLimitValue?.let { isAutoLimit ->
                Views.setVisible(contentBinding.tpsl, isAutoLimit)
                Views.setVisible(contentBinding.tpslUnavailable, !isAutoLimit)
            }
        })

        // Resolved but not used further
        ContextCompat.getColor(requireContext(), R.color.text_profit_default)
        ContextCompat.getColor(requireContext(), R.color.text_loss_default)
        ContextCompat.getColor(requireContext(), R.color.text_equal_default)
        // New deal gives isExisted=false and isEdit=false; an open position gives true and false;
        // a pending order gives true and true.
        val isExisted = navigatorData is ExistedDealTpslDialogArgs
        val existedDialogArgs = navigatorData as? ExistedDealTpslDialogArgs
        val isEdit = existedDialogArgs?.isPending ?: false
        // A pending order is shown with its ticker and price in the toolbar and no close button.
        // Every other case shows the close button and keeps those fields in the body.
        if (isEdit) {
            contentBinding.closeButton.visibility = View.GONE
            contentBinding.tpslTickerToolbar.visibility = View.VISIBLE
            contentBinding.tpslPriceToolbar.visibility = View.VISIBLE
            contentBinding.titleDialog.setText(R.string.edit_pending_order)
        } else {
            contentBinding.closeButton.visibility = View.VISIBLE
            contentBinding.tpslTickerToolbar.visibility = View.GONE
            contentBinding.tpslPriceToolbar.visibility = View.GONE
            contentBinding.closeButton.setOnClickListener(CloseClickListener(this, 4))
            contentBinding.titleDialog.setText(R.string.profit_and_loss_limits)
        }
        // The position info panel and the order panel are shown exclusively by the same flag.
        Views.setVisible(contentBinding.positionInfoPanel, !isEdit)
        Views.setVisible(contentBinding.orderPanel, isEdit)
        // Quantity and pending-price taps reach the view model only when editing a pending order.
        if (isEdit) {
            contentBinding.quantityContainer.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(view: View) {
                    viewModel.onQuantityClick.invoke()
                }
            })
            contentBinding.pendingLayout.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(view: View) {
                    viewModel.onPendingPriceClick.invoke()
                }
            })
        }
        // The sign switcher is always hidden for this keypad.
        keyboardBinding.sign.visibility = View.GONE
        keyboardBinding.root.setOnClickListener(KeyboardClickListener(this, 2))
        // The keypad text is trimmed and written into the focused EditText, then the keypad hides
        // and the press is tracked. With no focused view, the handler returns before hiding or
        // tracking.
        keyboardBinding.done.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                val focused = focusedView ?: return
                (focused as? EditText)?.also { editText ->
                    editText.setText(keyboardBinding.amountKeyboard.text.toString().trim())
                }
                setKeyboardVisible(false)
                val params = JsonParams()
                params.add("value_type ", JsonValue("amount"))
                params.add("is_error ", JsonValue(false))
                AnalyticsTracker.track(Event("button_pressed", "tpsl-limits_keyboard-button-done", 0.0, params))
            }
        })
        keyboardBinding.numPad.setKeyListener(NumPadKeyHandler(this, 7))
        keyboardBinding.amountKeyboard.setAutoSizeStrategy(FitTextSizeStrategy())
        keyboardBinding.amountKeyboard.setInputTypeStrategy(NumberInputTypeStrategy())
        contentBinding.btnCancel.setOnClickListener(CancelClickListener(this, 4))
        ClickAnimations.applyPressEffect(contentBinding.cancelPendingOrder, 0.5f, 0.95f)
        ClickAnimations.applyPressEffect(contentBinding.pendingLayout, 0.5f, 0.95f)
        ClickAnimations.applyPressEffect(contentBinding.quantityContainer, 0.5f, 0.95f)
        // The listener receives isExisted, so saving can tell a new deal from an existing one.
        contentBinding.btnSave.setOnClickListener(SaveClickListener(this, isExisted))
        // Edit mode puts the ticker in the toolbar, otherwise in the body, with the icon drawn at
        // the start. The !! requires iconRes to resolve to a drawable. Lots always go to tpslLots.
        viewModel.positionInfo.observe(viewLifecycleOwner, Observer<MarginTpslDialogViewModel.PositionInfo> { currentPositionInfo ->
            currentPositionInfo?.let { info ->
                val textView = if (isEdit) contentBinding.tpslTickerToolbar else contentBinding.tpslTicker
                textView.text = info.ticker
                val drawable = AppCompatResources.getDrawable(requireContext(), info.iconRes)!!
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                contentBinding.tpslLots.text = info.lots
            }
        })
        // The pending price follows the same toolbar-or-body choice as the ticker.
        viewModel.pendingPrice.observe(viewLifecycleOwner, Observer<String> { pendingPrice ->
            pendingPrice?.let {
                val textView = if (isEdit) contentBinding.tpslPriceToolbar else contentBinding.tpslPriceValue
                textView.text = it
            }
        })

        // Only existing deals observe save state, progress and close events. For new deals,
        // btnSave keeps its layout state and closeEvent is never observed.
        if (isExisted) {
            val deals = viewModel.tpslViewModel.deals
            val hasPendingOrders = viewModel.tpslViewModel.hasPendingOrders
            val mediatorLiveData = MediatorLiveData<Boolean>()
            // Deals and hasPendingOrders are combined into one Boolean. Each source observer
            // receives both inputs, so a change in either recomputes the result.
            mediatorLiveData.addSource(deals, LiveDataCombiners.SourceObserver(DealsStateUpdate(mediatorLiveData, deals, hasPendingOrders)))
            mediatorLiveData.addSource(hasPendingOrders, LiveDataCombiners.SourceObserver(PendingOrdersStateUpdate(mediatorLiveData, deals, hasPendingOrders, 2)))
            val hasChanges = viewModel.hasChanges
            val mediatorLiveData2 = MediatorLiveData<Boolean>()
            // The combined deal state and hasChanges form a second level. Its value is assigned
            // directly to btnSave.isEnabled.
            mediatorLiveData2.addSource(mediatorLiveData, LiveDataCombiners.SourceObserver(TpslStateUpdate(mediatorLiveData2, mediatorLiveData, hasChanges)))
            mediatorLiveData2.addSource(hasChanges, LiveDataCombiners.SourceObserver(SaveStateUpdate(mediatorLiveData2, mediatorLiveData, hasChanges)))
            mediatorLiveData2.observe(viewLifecycleOwner, Observer<Boolean> { value ->
                value?.let { deactivateTpslLayout ->
                    contentBinding.btnSave.isEnabled = deactivateTpslLayout
                }
            })
            viewModel.isProgressVisible.observe(viewLifecycleOwner, Observer<Boolean> { show ->
                show?.let { isVisible ->
                    Views.setVisible(contentBinding.btnProgress, isVisible)
                }
            })
            // A close event goes through onCloseRequested, so the router is cleared the same way
            // as for a user close.
            viewModel.closeEvent.observe(viewLifecycleOwner, Observer<Any?> {
                onCloseRequested()
            })
        }
        // Order price and quantity go to the order panel in every mode, even when that panel is
        // hidden.
        viewModel.tpslViewModel.orderValues().observe(viewLifecycleOwner, Observer<OrderValues> {
            it?.let {
                contentBinding.pendingPriceValue.text = it.price
                contentBinding.quantityValue.text = it.quantity
            }
        })
        // Each command is a function run against this fragment, which lets the view model act on
        // the dialog. LiveData gives its latest value to each new observer, so the last command
        // also reaches a recreated view.
        viewModel.commands.observe(viewLifecycleOwner, Observer<(MarginTpslDialog) -> Unit> {
            it?.let {
                it(this)
            }
        })
    }

    /**
     * This stays true during the hide animation, because setKeyboardVisible(false) does not change
     * visibility itself.
     */
    private fun isKeyPadShown(): Boolean = keyboardBinding.root.visibility == View.VISIBLE

    /**
     * When the keypad is already open, a newly focused field only has its text copied and its
     * cursor moved, with no new show animation. A lost focus hides the keypad only when TpslView
     * says editing is finished, so moving between fields keeps it open.
     */
    private fun tpslFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedView = view
            if (isKeyPadShown()) {
                keyboardBinding.amountKeyboard.setText((view as? EditText)?.text)
                keyboardBinding.amountKeyboard.setSelection(keyboardBinding.amountKeyboard.text.toString().length)
                return
            }
            setKeyboardVisible(true)
        } else if (tpslView.isEditingFinished()) {
            setKeyboardVisible(false)
        }
    }

    companion object {

        // Holds the companion's class name, used as fragment tag and back stack name
        val fragmentTag: String = javaClass.name

        /**
         * This puts the args under the key onViewCreated requires, with a tag from
         * ClassNames.tagOf.
         */
        fun navEntry(args: MarginTpslDialogArgs): NavigatorEntry {
            return NavigatorEntry.from(MarginTpslDialog::class.java, Bundle().apply {
                putParcelable("ARG_DATA", args)
            }, ClassNames.tagOf(MarginTpslDialog::class))
        }

        /**
         * A fragment is added only when none is found under fragmentTag, so repeated calls never
         * stack copies. It is added to the back stack under the same name that onBackPressed pops
         * inclusively.
         */
        @Deprecated("Use navEntry and DialogRouter")
        fun show(fm: FragmentManager, args: MarginTpslDialogArgs) {
            if (fm.findFragmentByTag(fragmentTag) == null) {
                val fragment = MarginTpslDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable("ARG_DATA", args)
                    }
                }
                fm.beginTransaction().apply {
                    add(R.id.popup, fragment, fragmentTag)
                    addToBackStack(fragmentTag)
                    commit()
                }
            }
        }
    }
}
