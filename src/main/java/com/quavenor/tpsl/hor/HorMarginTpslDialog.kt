/*
 * Shows a dialog for editing take-profit and stop-loss limits on a margin deal, either a deal that
 * already exists or one still being set up. `onViewCreated` reads the parcelable arguments and
 * gets the view model. It then binds every view by hand and picks a limit strategy from the
 * instrument type. With these it builds a `HorMarginTpslController` and wires the view model's
 * `LiveData` to the controller, the binder and the small view updaters. `HorMarginTpslBinder`
 * copies error, hint and prefix values into the shared `keypadState`, animates the keypad in and
 * out, and switches a back-press callback on and off to match. Saving either persists an existing
 * deal through the view model or hands the chosen limits back to the caller. The companion object
 * registers the result listener before showing the dialog.
 */
package com.quavenor.tpsl.hor

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.IDialogRouter
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import com.quavenor.tpsl.ITpslRouter
import com.quavenor.tpsl.TpslRouter
import com.quavenor.widget.numpad.SmallNumPad
import di.AppSchedulers
import mi.TransitionAnimatable
import unnamed.AnimationInterpolators
import unnamed.CfdLimitStrategy
import unnamed.ChangeSignAction
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ConsumerAdapter
import unnamed.ControllerLimitCallback
import unnamed.ControllerStateCallback
import unnamed.DecimalInputFilter
import unnamed.DefaultCloseAction
import unnamed.DefaultLimitStrategy
import unnamed.DefaultValueCallback
import unnamed.DoneAction
import unnamed.EditTextUtils
import unnamed.ErrorLogger
import unnamed.FirstSourceCombiner
import unnamed.ForexLimitStrategy
import unnamed.FragmentArgs
import unnamed.FragmentHorTpslBinding
import unnamed.InputTypeStrategy
import unnamed.KeyListenerAdapter
import unnamed.KeypadBinding
import unnamed.KeypadHiddenAction
import unnamed.KeypadShownAction
import unnamed.LimitContainerBinding
import unnamed.LimitMapper
import unnamed.LimitStrategy
import unnamed.LiveDataUtils
import unnamed.ParcelableArgs
import unnamed.Preconditions
import unnamed.SaveCompletedAction
import unnamed.SaveErrorHandler
import unnamed.SecondSourceCombiner
import unnamed.StateMapper
import unnamed.TpslRouterCallback
import unnamed.ViewVisibility
import unnamed.fullName
import java.util.Objects

class HorMarginTpslDialog : IQFragment(R.layout.fragment_hor_tpsl) {

    /**
     * Keypad state shared by the dialog, the binder, the numpad key listener and the done and
     * change-sign actions. The initial `closeKeypad` is replaced in `onViewCreated` by
     * `controller::closeKeypad` once the controller exists. The starting sign is `MINUS`.
     */
    @JvmField
    val keypadState = KeypadState().apply {
        onValueEntered = DefaultValueCallback(21)
        closeKeypad = DefaultCloseAction(7)
        sign = Sign.MINUS
    }

    /**
     * Router passed into the controller. Its `onBack` is called by the default back-press callback
     * just before the dialog dismisses.
     */
    @JvmField
    val tpslController = TpslRouter(null, TpslRouterCallback(this, 21), 3)

    override fun createTransition(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    @Suppress("LongMethod", "ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On API 33 and above the argument is read through the `ParcelableArgs` helper, and on
        // older versions through `getParcelable("ARG_DATA")`. A null result reports a failure and
        // returns before any view is bound or observed. The cast that follows throws if the
        // parcelable is not a `MarginTpslDialogArgs`.
        val arguments = FragmentArgs.requireArgs(this)
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            ParcelableArgs.getArgData(arguments) as Parcelable?
        } else {
            arguments.getParcelable("ARG_DATA")
        }
        if (parcelable == null) {
            Preconditions.fail("Required value 'ARG_DATA' was null")
            return
        }
        val args = parcelable as MarginTpslDialogArgs
        val vm = HorMarginTpslViewModel.get(this, args)

        // Binds the layout by hand, reporting the last looked-up id when a view is missing
        var id = R.id.amount
        val amount = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.btnCancel
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.btnProgress
        val btnProgress = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return reportMissingView(view, id)
        id = R.id.btnSave
        val btnSave = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.content
        val content = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return reportMissingView(view, id)
        id = R.id.current
        // `current`, `headerBarrier` and the two picker images are only checked for presence.
        // Their results are not kept.
        ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.headerBarrier
        ViewBindings.findChildViewById<Barrier>(view, id) ?: return reportMissingView(view, id)
        id = R.id.infoGroup
        val infoGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return reportMissingView(view, id)
        id = R.id.keyboard
        val keyboard = ViewBindings.findChildViewById<View>(view, id) ?: return reportMissingView(view, id)

        id = R.id.changeSign
        val changeSign = ViewBindings.findChildViewById<TextView>(keyboard, id) ?: return reportMissingView(keyboard, id)
        id = R.id.done
        val done = ViewBindings.findChildViewById<TextView>(keyboard, id) ?: return reportMissingView(keyboard, id)
        id = R.id.hint
        val hint = ViewBindings.findChildViewById<TextView>(keyboard, id) ?: return reportMissingView(keyboard, id)
        // The keyboard root is cast to `ConstraintLayout` and passed to `KeypadBinding` twice, in
        // the first and fifth positions. The binder later reads it back as
        // `binding.keyboard.root`.
        val keypadRoot = keyboard as ConstraintLayout
        id = R.id.numpad
        val numpad = ViewBindings.findChildViewById<SmallNumPad>(keyboard, id) ?: return reportMissingView(keyboard, id)
        id = R.id.prefix
        val prefix = ViewBindings.findChildViewById<TextView>(keyboard, id) ?: return reportMissingView(keyboard, id)
        id = R.id.title
        val keypadTitle = ViewBindings.findChildViewById<TextView>(keyboard, id) ?: return reportMissingView(keyboard, id)
        id = R.id.value
        val value = ViewBindings.findChildViewById<StrategyEditText>(keyboard, id) ?: return reportMissingView(keyboard, id)
        val keypadBinding = KeypadBinding(
            keypadRoot, changeSign, done, hint, keypadRoot, numpad, prefix, keypadTitle, value
        )

        id = R.id.pendingGroup
        val pendingGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return reportMissingView(view, id)
        id = R.id.pendingPricePicker
        ViewBindings.findChildViewById<ImageView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.pendingPriceTitle
        val pendingPriceTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.pendingPriceValue
        val pendingPriceValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.pendingQuantityPicker
        ViewBindings.findChildViewById<ImageView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.pendingQuantityTitle
        val pendingQuantityTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.pendingQuantityValue
        val pendingQuantityValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.price
        val price = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.slContainer
        val slContainerView = ViewBindings.findChildViewById<View>(view, id) ?: return reportMissingView(view, id)
        // Each limit container view is wrapped in its own `LimitContainerBinding`, and both are
        // handed to the controller below.
        val slContainer = LimitContainerBinding.bind(slContainerView)
        id = R.id.ticker
        val ticker = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.title
        val title = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)
        id = R.id.tpContainer
        val tpContainerView = ViewBindings.findChildViewById<View>(view, id) ?: return reportMissingView(view, id)
        val tpContainer = LimitContainerBinding.bind(tpContainerView)
        id = R.id.unableToEdit
        val unableToEdit = ViewBindings.findChildViewById<TextView>(view, id) ?: return reportMissingView(view, id)

        // The fragment's root view must be a `LinearLayout`, or this cast throws.
        val db = FragmentHorTpslBinding(
            view as LinearLayout, amount, btnCancel, btnProgress, btnSave, closeButton, content, infoGroup,
            keypadBinding, pendingGroup, pendingPriceTitle, pendingPriceValue, pendingQuantityTitle,
            pendingQuantityValue, price, slContainer, ticker, title, tpContainer, unableToEdit
        )
        // Runs `ContentPreDrawAction` once, just before `content` is first drawn, after which the
        // listener removes itself.
        OneShotPreDrawListener.add(content, ContentPreDrawAction(content, db))

        val activeInstrument = args.instrumentType
        // Pending mode needs the existing-deal argument type with `isPending` set, so every
        // pending dialog is also an existing-deal dialog.
        val isExistedDeal = args is ExistedDealTpslDialogArgs
        val isPending = (args as? ExistedDealTpslDialogArgs)?.isPending == true

        val binder = HorMarginTpslBinder(this, db)
        val tpslViewModel = vm.tpslViewModel
        val progress = vm.progress
        // Forex gets `ForexLimitStrategy`, CFD and crypto share `CfdLimitStrategy`, and every
        // other type falls back to `DefaultLimitStrategy`. For example, `MARGIN_CRYPTO_INSTRUMENT`
        // ends up with `CfdLimitStrategy`.
        val limitStrategy: LimitStrategy = when (args.instrumentType) {
            InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexLimitStrategy
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdLimitStrategy
            else -> DefaultLimitStrategy
        }
        // The final flag is true only for forex instruments, matching the strategy choice above.
        val controller =
            HorMarginTpslController(
                slContainer,
                tpContainer,
                tpslViewModel,
                limitStrategy,
                tpslController,
                binder,
                isExistedDeal,
                activeInstrument == InstrumentType.MARGIN_FOREX_INSTRUMENT
            )

        tpslViewModel.tpslState.observe(
            viewLifecycleOwner,
            HorMarginTpslController.FunctionObserver(ControllerStateCallback(controller, 5))
        )
        // `activeLimit` values pass through `LimitMapper` into this mediator.
        // `distinctUntilChanged` then calls the controller only when the mapped value is not equal
        // to the previous one. Two equal values in a row produce one callback.
        val limitMediator = MediatorLiveData<Any?>()
        limitMediator.addSource(
            tpslViewModel.activeLimit,
            LiveDataUtils.SourceObserver(LimitMapper(limitMediator, 4))
        )
        Transformations.distinctUntilChanged(limitMediator).observe(
            viewLifecycleOwner,
            HorMarginTpslController.FunctionObserver(ControllerLimitCallback(controller, 25))
        )

        // Error text, hint and prefix formatter go to the binder, which only stores them in
        // `keypadState`. `showInput` displays the stored error and hint later.
        tpslViewModel.errorText.observe(viewLifecycleOwner, HorMarginTpslController.FunctionObserver(binder::setErrorText))
        tpslViewModel.hint.observe(viewLifecycleOwner, HorMarginTpslController.FunctionObserver(binder::setHint))
        tpslViewModel.prefixFormatter.observe(
            viewLifecycleOwner,
            HorMarginTpslController.FunctionObserver(binder::setPrefixFormatter)
        )

        // Only a new deal seeds the view model with the take-profit and stop-loss passed in by the
        // caller.
        if (args is NewDealTpslDialogArgs) {
            tpslViewModel.initLimits(args.takeProfit, args.stopLoss)
        }

        // The close button and the cancel button both just call `close()`.
        closeButton.setOnClickListener(object : ClickListener(0) {
            override fun handleClick(view: View) {
                close()
            }
        })

        btnCancel.setOnClickListener(object : ClickListener(0) {
            override fun handleClick(view: View) {
                close()
            }
        })

        // The same map-then-distinct pattern as the limit mediator, here driving
        // `StateViewUpdater` from `tpslState`.
        val stateMediator = MediatorLiveData<Any?>()
        stateMediator.addSource(
            tpslViewModel.tpslState,
            LiveDataUtils.SourceObserver(StateMapper(stateMediator, 4))
        )
        Transformations.distinctUntilChanged(stateMediator)
            .observe(viewLifecycleOwner, IQFragment.ObserverAdapter(StateViewUpdater(db)))

        // A pending order shows the pending group instead of the info group and uses the
        // pending-order title. Its quantity and price titles get a press animation and actions
        // bound to the view model.
        if (isPending) {
            pendingGroup.visibility = View.VISIBLE
            infoGroup.visibility = View.GONE
            title.setText(R.string.edit_pending_order)

            ClickAnimations.attach(pendingQuantityTitle, 0.5f, null)
            pendingQuantityTitle.setOnClickListener(PendingDoneAction(vm))
            ClickAnimations.attach(pendingPriceTitle, 0.5f, null)
            pendingPriceTitle.setOnClickListener(PendingCancelAction(vm))
        } else {
            pendingGroup.visibility = View.GONE
            infoGroup.visibility = View.VISIBLE
            title.setText(R.string.profit_and_loss_limits)
        }

        tpslViewModel.quote()
            .observe(viewLifecycleOwner, IQFragment.ObserverAdapter(QuoteViewUpdater(db)))

        // Tapping the content area asks the controller to open the keypad.
        content.setOnClickListener(OpenKeypadAction(controller))
        // This must be assigned before the binder's `showInput` runs, because that method reads
        // every keypad view through `keypadState.binding`.
        keypadState.binding = keypadBinding
        numpad.setKeyListener(KeyListenerAdapter(keypadBinding, keypadState))
        value.setInputTypeStrategy(InputTypeStrategy())

        ClickAnimations.attach(done, 0.5f, 0.95f)
        done.setOnClickListener(DoneAction(keypadState, 6))
        ClickAnimations.attach(changeSign, 0.5f, 0.95f)
        changeSign.setOnClickListener(ChangeSignAction(keypadState, 4))

        // The close action now goes to the controller, replacing the default set in the field
        // initializer.
        keypadState.closeKeypad = controller::closeKeypad

        // The sign toggle is visible only when editing an existing deal.
        ViewVisibility.setVisible(keypadState.binding.changeSign, isExistedDeal)

        btnSave.setOnClickListener(object : ClickListener(0) {
            override fun handleClick(view: View) {
                val dialog = this@HorMarginTpslDialog
                val context = dialog.requireContext()
                val marginViewModel = vm.tpslViewModel
                // The save is reported before either branch runs, so both existing and new deals
                // are reported.
                TpslSaveReporter(Objects.requireNonNull(context)).report(marginViewModel)
                // Existing deals are saved right away, new deals hand the limits back to the caller
                if (isExistedDeal) {
                    // Progress is set to true before `save()` starts. The save runs on the
                    // background scheduler and its completion or error is delivered on the main
                    // scheduler to the view-model-bound handlers. The `return` keeps an existing
                    // deal from also taking the result path below.
                    vm.progress.value = true
                    marginViewModel.save()
                        .subscribeOn(AppSchedulers.background)
                        .observeOn(AppSchedulers.main)
                        .subscribe(
                            SaveCompletedAction(vm, 1),
                            ConsumerAdapter(SaveErrorHandler(vm, 27), 15)
                        )
                    return
                }
                // Each limit becomes a `TpslLimitData` only if both its level, computed from the
                // state's basis, and its values are non-null; otherwise it is null. Take-profit
                // and stop-loss are decided independently. For example, a stop-loss level with
                // null values gives a null stop-loss while take-profit can still be set.
                val router = ITpslRouter.instance
                val state = marginViewModel.currentState()
                val takeProfitLevel = state?.takeProfit?.level(state.basis)
                val takeProfit = if (takeProfitLevel != null) {
                    val values = marginViewModel.currentState()?.takeProfit?.values
                    if (values != null) TpslLimitData(takeProfitLevel, values) else null
                } else {
                    null
                }
                val stopLossState = marginViewModel.currentState()
                val stopLossLevel = stopLossState?.stopLoss?.level(stopLossState.basis)
                var stopLoss: TpslLimitData? = null
                if (stopLossLevel != null) {
                    val values = marginViewModel.currentState()?.stopLoss?.values
                    if (values != null) {
                        stopLoss = TpslLimitData(stopLossLevel, values)
                    }
                }
                // The result is handed to the router before the dialog dismisses itself.
                router.setResult(dialog, TpslData(takeProfit, stopLoss))
                dialog.dismiss()
            }
        })

        vm.price.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(PriceViewUpdater(db)))
        vm.amount.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(AmountViewUpdater(db)))

        // Only for existing deals: `hasChanges` and `progress` are merged, and a change in either
        // one calls a combiner that is given both sources. The merged value drives
        // `ChangesViewUpdater`, and progress alone drives `ProgressViewUpdater`. New deals observe
        // neither.
        if (isExistedDeal) {
            val hasChanges = tpslViewModel.hasChanges
            val changesMediator = MediatorLiveData<Any?>()
            changesMediator.addSource(
                hasChanges,
                LiveDataUtils.CombineObserver(FirstSourceCombiner(changesMediator, hasChanges, progress))
            )
            changesMediator.addSource(
                progress,
                LiveDataUtils.CombineObserver(SecondSourceCombiner(changesMediator, hasChanges, progress))
            )
            changesMediator.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(ChangesViewUpdater(db)))

            progress.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(ProgressViewUpdater(db)))
        }

        // Each command emitted by the view model is run against this fragment. A null command is
        // ignored.
        vm.commands.observe(viewLifecycleOwner, IQFragment.ObserverAdapter { command: ((IQFragment) -> Unit)? ->
            command?.invoke(this)
        })
        // The dispatcher tries callbacks from the most recently added enabled one. So the binder's
        // callback, added later, handles back while the keypad is shown. Otherwise this one runs:
        // it notifies the router and then dismisses.
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                tpslController.onBack()
                dismiss()
            }
        })
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, binder.callback)
    }

    /**
     * Logs the resource name of the missing id. Because it returns `Unit`, `?: return
     * reportMissingView(...)` ends `onViewCreated` early with every later step skipped.
     */
    private fun reportMissingView(root: View, id: Int) {
        ErrorLogger.fail("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * Bridges the controller's input events to the keypad views and the shared `keypadState`.
     */
    class HorMarginTpslBinder(
        private val dialog: HorMarginTpslDialog,
        private val binding: FragmentHorTpslBinding
    ) : HorMarginTpslController.TpslInputListener, TpslInput {

        /**
         * This is the same instance as the dialog's field, so values stored here are what the key
         * listener and the actions see.
         */
        private val keypadState = dialog.keypadState

        override fun setErrorText(error: LazyString?) {
            keypadState.setErrorText(error)
        }

        override fun setHint(hint: LazyString?) {
            keypadState.setHint(hint)
        }

        override fun setPrefixFormatter(formatter: TpslInput.PrefixFormatter?) {
            keypadState.prefixFormatter = formatter
        }

        /**
         * Sets the title from `isTakeProfit` and replaces the input filters with a decimal filter
         * using `digitsAfterDecimalPoint`. It then focuses the field, fills in the value and moves
         * the cursor to the end so typing appends to it. Finally it shows the stored error and
         * hint, sets the currency prefix and applies the sign.
         */
        @Suppress("MagicNumber")
        override fun showInput(
            digitsAfterDecimalPoint: Int,
            sign: Sign,
            formattedValue: String,
            currency: String,
            isTakeProfit: Boolean
        ) {
            keypadState.binding.title.setText(if (isTakeProfit) R.string.take_profit else R.string.stop_loss)
            keypadState.binding.value.filters =
                arrayOf<InputFilter>(DecimalInputFilter(digitsAfterDecimalPoint, null, 14))
            keypadState.binding.value.requestFocus()
            keypadState.binding.value.setText(formattedValue)
            EditTextUtils.moveCursorToEnd(keypadState.binding.value)
            keypadState.showMessages(keypadState.error, keypadState.hint)
            keypadState.binding.prefix.text = currency
            keypadState.applySign(sign)
        }

        /**
         * Only when the keypad is not already shown: it starts fully transparent at 0.9 horizontal
         * scale but visible. The content is shifted right by the `dp111` dimension and slides back
         * to 0 over 200 ms, then `KeypadShownAction` runs. The back callback is enabled in every
         * case.
         */
        override fun showContent() {
            if (!dialog.keypadState.isShown()) {
                val keypad = binding.keyboard.root
                val content = binding.content
                keypad.alpha = 0f
                keypad.scaleX = 0.9f
                keypad.visibility = View.VISIBLE
                content.translationX = dialog.resources.getDimension(R.dimen.dp111)
                content.animate()
                    .translationX(0f)
                    .withEndAction(KeypadShownAction(dialog, keypad))
                    .setDuration(200)
                    .setInterpolator(AnimationInterpolators.standard)
                    .start()
            }
            callback.isEnabled = true
        }

        /**
         * The reverse of `showContent`, again only when the keypad is shown: the keypad shrinks to
         * 0.9 and fades out over 200 ms, then `KeypadHiddenAction` runs. The back callback is
         * disabled in every case.
         */
        override fun hideContent() {
            if (dialog.keypadState.isShown()) {
                val keypad = binding.keyboard.root
                val content = binding.content
                keypad.animate()
                    .scaleX(0.9f)
                    .alpha(0f)
                    .withEndAction(KeypadHiddenAction(keypad, content, dialog, 2))
                    .setDuration(200)
                    .setInterpolator(AnimationInterpolators.standard)
                    .start()
            }
            callback.isEnabled = false
        }

        /**
         * Back-press callback added to the dispatcher in `onViewCreated`. It is enabled only
         * between `showContent` and `hideContent`, so back closes the keypad before it closes the
         * dialog.
         */
        val callback = KeyboardCallback(this)
    }

    companion object {

        /**
         * Stores the args under `"ARG_DATA"`, the key `onViewCreated` reads. The tag is the
         * class's full name.
         */
        fun navEntry(args: MarginTpslDialogArgs): NavigatorEntry {
            val tag = HorMarginTpslDialog::class.fullName
            val bundle = Bundle()
            bundle.putParcelable("ARG_DATA", args)
            return NavigatorEntry.from(HorMarginTpslDialog::class.java, bundle, tag)
        }

        /**
         * The result listener is registered under `"tpsl_result"` before the dialog is shown, so
         * it is in place when a new deal's save sets a result.
         */
        fun show(fragment: Fragment, args: MarginTpslDialogArgs, callback: ((result: TpslData) -> Unit)) {
            IDialogRouter.instance.setResultListener(fragment, "tpsl_result", TpslResultListener(callback))
            show(fragment, args)
        }

        /**
         * Shows the dialog without registering a result listener.
         */
        fun show(fragment: Fragment, args: MarginTpslDialogArgs) {
            IDialogRouter.instance.show(fragment, navEntry(args), null)
        }
    }
}
