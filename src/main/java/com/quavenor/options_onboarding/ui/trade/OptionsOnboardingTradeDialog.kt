/*
 * Builds an options-trading tutorial screen and wires it to a view model that drives it step by
 * step. onViewCreated looks up every view the layout must hold; if any is absent it logs through
 * ErrorLogger and stops setup. It then groups the panels into one
 * DialogOptionsOnboardingTradeBinding and reads the source and skip-hint flag that navEntry stores
 * in the arguments. Next it builds the view model from a repository taken from the DI component.
 * Step, view-state, amount, expiration and time LiveData feed observers and renderers, and
 * buttons, back presses and navigation commands route user actions back through the view model.
 */
package com.quavenor.options_onboarding.ui.trade

import android.animation.LayoutTransition
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.options_onboarding.di.OptionsOnboardingComponent
import com.quavenor.widget.gl.GLChartLifecycleObserver
import com.quavenor.widget.gl.GLChartView
import injection.OptionsOnboardingComponentImpl
import injection.ViewModelFactory
import unnamed.BackClickListener
import unnamed.BindingRenderer
import unnamed.BindingUpdater
import unnamed.CallClickListener
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ConstraintLayoutTextBinding
import unnamed.DialogOptionsOnboardingTradeBinding
import unnamed.ErrorLogger
import unnamed.ExpirationChooserHolder
import unnamed.ExpirationChooserStepObserver
import unnamed.FragmentArgs
import unnamed.InvestmentKeyboardHolder
import unnamed.InvestmentKeyboardStepObserver
import unnamed.NextStepClickListener
import unnamed.OptionsOnboardingChart
import unnamed.OptionsOnboardingGraphListener
import unnamed.OptionsOnboardingKeyboardObserver
import unnamed.OptionsOnboardingRightPanelBinding
import unnamed.OptionsOnboardingTooltipBinding
import unnamed.OptionsOnboardingTradeRepository
import unnamed.OptionsOnboardingTradeViewModelFactory
import unnamed.Preconditions
import unnamed.PutClickListener
import unnamed.RestartClickListener
import unnamed.SkipTutorialClickListener
import unnamed.TextRenderer
import unnamed.TextUpdater
import unnamed.ThemeFlags
import unnamed.ThemeableDrawables
import unnamed.TooltipClickListener
import unnamed.TiramisuBundles
import usecase.OptionsOnboardingStepsUseCase

/**
 * Screen fragment whose layout is inflated by IQFragment from
 * R.layout.dialog_options_onboarding_trade; all wiring happens in onViewCreated, so nothing is
 * bound before the view exists.
 */
class OptionsOnboardingTradeDialog : IQFragment(R.layout.dialog_options_onboarding_trade) {

    companion object {
        /**
         * Derived from the class through ClassNames.nameOf, the same call navEntry uses for the
         * entry name, so both yield the same string.
         */
        val TAG: String = ClassNames.nameOf(OptionsOnboardingTradeDialog::class)

        /**
         * Argument keys shared by navEntry, which writes them, and onViewCreated, which reads them
         * back; renaming one side alone breaks the lookup.
         */
        private const val SOURCE_KEY = "SOURCE"
        private const val SHOW_TUTORIALS_HINT_ON_SKIP_KEY = "SHOW_TUTORIALS_HINT_ON_SKIP_KEY"

        /**
         * Packs the launch arguments and wraps them with the class into a NavigatorEntry. The
         * source is stored as a Parcelable, and onViewCreated requires it, so entries built
         * without this method must still put a non-null value under SOURCE_KEY.
         */
        fun navEntry(source: InterfaceOnboardingSource, showTutorialsHintOnSkip: Boolean): NavigatorEntry {
            val name = ClassNames.nameOf(OptionsOnboardingTradeDialog::class)
            val args = Bundle().apply {
                putParcelable(SOURCE_KEY, source)
                putBoolean(SHOW_TUTORIALS_HINT_ON_SKIP_KEY, showTutorialsHintOnSkip)
            }
            return NavigatorEntry.from(OptionsOnboardingTradeDialog::class.java, args, name)
        }
    }

    /**
     * Runs the whole setup in a fixed order: checked view lookups, then the binding, then the view
     * model, then observers and listeners. An early return at any check leaves the screen with no
     * view model and no listeners.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Reports a view that the layout is required to contain but does not.
        fun missingView(parent: View, id: Int) {
            // getResourceName turns the numeric ID into its resource name, so the failure names
            // the missing view rather than a bare integer.
            ErrorLogger.fail("Missing required view with ID: " + parent.resources.getResourceName(id))
        }

        // Many of these lookups discard their result; they exist only to confirm that the layout
        // holds the view, and a missing one ends setup through missingView.
        val bottomPanel = ViewBindings.findChildViewById<View>(root, R.id.bottomPanel)
            ?: return missingView(root, R.id.bottomPanel)
        ViewBindings.findChildViewById<ImageView>(bottomPanel, R.id.buttonAlert)
            ?: return missingView(bottomPanel, R.id.buttonAlert)
        ViewBindings.findChildViewById<ImageView>(bottomPanel, R.id.buttonChartImage)
            ?: return missingView(bottomPanel, R.id.buttonChartImage)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.buttonChartText)
            ?: return missingView(bottomPanel, R.id.buttonChartText)
        ViewBindings.findChildViewById<ImageView>(bottomPanel, R.id.buttonTools)
            ?: return missingView(bottomPanel, R.id.buttonTools)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleDay)
            ?: return missingView(bottomPanel, R.id.graphScaleDay)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleFifteenMinutes)
            ?: return missingView(bottomPanel, R.id.graphScaleFifteenMinutes)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleFiveMinutes)
            ?: return missingView(bottomPanel, R.id.graphScaleFiveMinutes)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleHour)
            ?: return missingView(bottomPanel, R.id.graphScaleHour)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleMonth)
            ?: return missingView(bottomPanel, R.id.graphScaleMonth)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleThirtyMinutes)
            ?: return missingView(bottomPanel, R.id.graphScaleThirtyMinutes)
        ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.graphScaleThreeHours)
            ?: return missingView(bottomPanel, R.id.graphScaleThreeHours)
        ViewBindings.findChildViewById<ImageView>(bottomPanel, R.id.infoActive)
            ?: return missingView(bottomPanel, R.id.infoActive)
        val bottomPanelTime = ViewBindings.findChildViewById<TextView>(bottomPanel, R.id.time)
            ?: return missingView(bottomPanel, R.id.time)
        // Only the panel root and its time text are kept in this binding; the other bottom-panel
        // views above are checked but not stored.
        val bottomPanelBinding = ConstraintLayoutTextBinding(bottomPanel as ConstraintLayout, bottomPanelTime, 1)

        // Top-level views are searched from root, while panel children are searched from their own
        // panel so that an ID used twice resolves inside the right panel.
        val content = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.content)
            ?: return missingView(root, R.id.content)
        val expirationChooserViewStub = ViewBindings.findChildViewById<ViewStub>(root, R.id.expirationChooserViewStub)
            ?: return missingView(root, R.id.expirationChooserViewStub)
        val glGraphView = ViewBindings.findChildViewById<GLChartView>(root, R.id.glGraphView)
            ?: return missingView(root, R.id.glGraphView)
        val investmentKeyboardViewStub = ViewBindings.findChildViewById<ViewStub>(root, R.id.investmentKeyboardViewStub)
            ?: return missingView(root, R.id.investmentKeyboardViewStub)

        // The left panel's children are checked for presence, but none of them is passed into any
        // binding.
        val leftPanel = ViewBindings.findChildViewById<View>(root, R.id.leftPanel)
            ?: return missingView(root, R.id.leftPanel)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.alerts)
            ?: return missingView(leftPanel, R.id.alerts)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.analysis)
            ?: return missingView(leftPanel, R.id.analysis)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.chat)
            ?: return missingView(leftPanel, R.id.chat)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.menu)
            ?: return missingView(leftPanel, R.id.menu)
        ViewBindings.findChildViewById<View>(leftPanel, R.id.menuDivider)
            ?: return missingView(leftPanel, R.id.menuDivider)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.more)
            ?: return missingView(leftPanel, R.id.more)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.portfolio)
            ?: return missingView(leftPanel, R.id.portfolio)
        ViewBindings.findChildViewById<ImageView>(leftPanel, R.id.tutorials)
            ?: return missingView(leftPanel, R.id.tutorials)
        // The panel roots must have the layout types the binding expects.
        leftPanel as ConstraintLayout
        // Unchecked cast: if the layout root is not a FrameLayout this throws ClassCastException
        // instead of reporting through missingView.
        val rootLayout = root as FrameLayout

        // The right panel holds the trade controls, namely amount, expiration, strike, profit and
        // the call/put buttons. Only the views kept in a val go into
        // OptionsOnboardingRightPanelBinding.
        val rightPanel = ViewBindings.findChildViewById<View>(root, R.id.rightPanel)
            ?: return missingView(root, R.id.rightPanel)
        ViewBindings.findChildViewById<TextView>(rightPanel, R.id.amountLabel)
            ?: return missingView(rightPanel, R.id.amountLabel)
        val amountLayout = ViewBindings.findChildViewById<ConstraintLayout>(rightPanel, R.id.amountLayout)
            ?: return missingView(rightPanel, R.id.amountLayout)
        ViewBindings.findChildViewById<ImageView>(rightPanel, R.id.amountPicker)
            ?: return missingView(rightPanel, R.id.amountPicker)
        val amountValue = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.amountValue)
            ?: return missingView(rightPanel, R.id.amountValue)
        val buttonCall = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.buttonCall)
            ?: return missingView(rightPanel, R.id.buttonCall)
        val buttonPut = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.buttonPut)
            ?: return missingView(rightPanel, R.id.buttonPut)
        val callPutLayout = ViewBindings.findChildViewById<ConstraintLayout>(rightPanel, R.id.callPutLayout)
            ?: return missingView(rightPanel, R.id.callPutLayout)
        val dimmingTradePanels = ViewBindings.findChildViewById<View>(rightPanel, R.id.dimmingTradePanels)
            ?: return missingView(rightPanel, R.id.dimmingTradePanels)
        val expAndStrikeLayoutsShape = ViewBindings.findChildViewById<View>(rightPanel, R.id.expAndStrikeLayoutsShape)
            ?: return missingView(rightPanel, R.id.expAndStrikeLayoutsShape)
        ViewBindings.findChildViewById<TextView>(rightPanel, R.id.expLabel)
            ?: return missingView(rightPanel, R.id.expLabel)
        val expLayout = ViewBindings.findChildViewById<LinearLayout>(rightPanel, R.id.expLayout)
            ?: return missingView(rightPanel, R.id.expLayout)
        ViewBindings.findChildViewById<ImageView>(rightPanel, R.id.expPicker)
            ?: return missingView(rightPanel, R.id.expPicker)
        val expTime = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.expTime)
            ?: return missingView(rightPanel, R.id.expTime)
        ViewBindings.findChildViewById<Barrier>(rightPanel, R.id.profitBarrier)
            ?: return missingView(rightPanel, R.id.profitBarrier)
        ViewBindings.findChildViewById<TextView>(rightPanel, R.id.profitLabel)
            ?: return missingView(rightPanel, R.id.profitLabel)
        val profitLayout = ViewBindings.findChildViewById<ConstraintLayout>(rightPanel, R.id.profitLayout)
            ?: return missingView(rightPanel, R.id.profitLayout)
        val profitPercent = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.profitPercent)
            ?: return missingView(rightPanel, R.id.profitPercent)
        val profitValue = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.profitValue)
            ?: return missingView(rightPanel, R.id.profitValue)
        ViewBindings.findChildViewById<TextView>(rightPanel, R.id.strikeLabel)
            ?: return missingView(rightPanel, R.id.strikeLabel)
        ViewBindings.findChildViewById<LinearLayout>(rightPanel, R.id.strikeLayout)
            ?: return missingView(rightPanel, R.id.strikeLayout)
        val strikeValue = ViewBindings.findChildViewById<TextView>(rightPanel, R.id.strikeValue)
            ?: return missingView(rightPanel, R.id.strikeValue)
        // Argument order must match the binding's constructor; the views are passed positionally,
        // so swapping two TextViews of the same type compiles but mislabels them.
        val rightPanelBinding = OptionsOnboardingRightPanelBinding(
            rightPanel as ConstraintLayout,
            amountLayout, amountValue, buttonCall, buttonPut, callPutLayout,
            dimmingTradePanels, expAndStrikeLayoutsShape, expLayout, expTime, profitLayout,
            profitPercent, profitValue, strikeValue
        )

        // The skip button sits directly under root, not inside a panel, so it is searched from
        // root.
        val skipTutorialBtn = ViewBindings.findChildViewById<TextView>(root, R.id.skipTutorialBtn)
            ?: return missingView(root, R.id.skipTutorialBtn)

        // Tooltip children are searched inside the tooltip view, and all seven are kept because
        // the tooltip observer and the click listeners use them.
        val tooltip = ViewBindings.findChildViewById<View>(root, R.id.tooltip)
            ?: return missingView(root, R.id.tooltip)
        val backBtn = ViewBindings.findChildViewById<ImageView>(tooltip, R.id.backBtn)
            ?: return missingView(tooltip, R.id.backBtn)
        val description = ViewBindings.findChildViewById<TextView>(tooltip, R.id.description)
            ?: return missingView(tooltip, R.id.description)
        val interfaceTourBtn = ViewBindings.findChildViewById<TextView>(tooltip, R.id.interfaceTourBtn)
            ?: return missingView(tooltip, R.id.interfaceTourBtn)
        val nextBtn = ViewBindings.findChildViewById<TextView>(tooltip, R.id.nextBtn)
            ?: return missingView(tooltip, R.id.nextBtn)
        val restartBtn = ViewBindings.findChildViewById<TextView>(tooltip, R.id.restartBtn)
            ?: return missingView(tooltip, R.id.restartBtn)
        val stepNumber = ViewBindings.findChildViewById<TextView>(tooltip, R.id.stepNumber)
            ?: return missingView(tooltip, R.id.stepNumber)
        val title = ViewBindings.findChildViewById<TextView>(tooltip, R.id.title)
            ?: return missingView(tooltip, R.id.title)
        // Kept as a separate val because the layout-transition and click setup below need the
        // ConstraintLayout itself, not only the binding.
        val tooltipLayout = tooltip as ConstraintLayout
        val tooltipBinding = OptionsOnboardingTooltipBinding(
            tooltipLayout, backBtn, description, interfaceTourBtn, nextBtn, restartBtn, stepNumber, title
        )

        // Top-panel children are only checked for presence; the panel itself is cast but not
        // stored in any binding.
        val topPanel = ViewBindings.findChildViewById<View>(root, R.id.topPanel)
            ?: return missingView(root, R.id.topPanel)
        ViewBindings.findChildViewById<ImageView>(topPanel, R.id.assetIcon)
            ?: return missingView(topPanel, R.id.assetIcon)
        ViewBindings.findChildViewById<TextView>(topPanel, R.id.assetName)
            ?: return missingView(topPanel, R.id.assetName)
        ViewBindings.findChildViewById<TextView>(topPanel, R.id.depositBtn)
            ?: return missingView(topPanel, R.id.depositBtn)
        ViewBindings.findChildViewById<TextView>(topPanel, R.id.instrument)
            ?: return missingView(topPanel, R.id.instrument)
        topPanel as ConstraintLayout

        // The aggregate binding is later shared by the tooltip observer, the keyboard observer and
        // the amount renderer and updater.
        val binding = DialogOptionsOnboardingTradeBinding(
            rootLayout, bottomPanelBinding, content, expirationChooserViewStub, glGraphView,
            investmentKeyboardViewStub, rightPanelBinding, skipTutorialBtn, tooltipBinding
        )

        // Cast to the implementation type to reach tradeStore; a component of another type throws
        // ClassCastException here.
        val component = OptionsOnboardingComponent.get(requireContext()) as OptionsOnboardingComponentImpl
        val repository = OptionsOnboardingTradeRepository(
            component.tradeStore.instance as ViewModelFactory
        )
        // The arguments are fetched once here for the source and fetched again for the boolean
        // below.
        val args = FragmentArgs.args(this)
        // On API 33 and above the source is read through TiramisuBundles.getSource; below that,
        // the older untyped Bundle.getParcelable(String) is used, which the platform deprecated
        // from API 33.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            TiramisuBundles.getSource(args) as Parcelable?
        } else {
            args.getParcelable<Parcelable>(SOURCE_KEY)
        }
        // A missing source reports through Preconditions.fail and returns, so no view model,
        // observers or click listeners are created.
        if (parcelable == null) {
            Preconditions.fail("Required value 'SOURCE' was null")
            return
        }
        val source = parcelable as InterfaceOnboardingSource
        // Bundle.getBoolean returns false when the key is absent, so an entry made without this
        // flag behaves as if the hint was not requested.
        val showTutorialsHintOnSkip = FragmentArgs.args(this).getBoolean(SHOW_TUTORIALS_HINT_ON_SKIP_KEY)

        // The provider is bound to this fragment's viewModelStore, so the factory only runs when
        // the store holds no instance. A view recreated while the store lives reuses the existing
        // view model with the source and flag it was first built with.
        val viewModel = ViewModelProvider(
            viewModelStore,
            OptionsOnboardingTradeViewModelFactory(
                repository,
                source,
                showTutorialsHintOnSkip
            )
        )[OptionsOnboardingTradeViewModel::class.java]

        // One helper instance is shared by the keyboard step observer, the expiration chooser
        // observer and the keyboard view-state observer.
        val animationHelper = OptionsOnboardingAnimationHelper()

        // The investment keyboard and the expiration chooser each get a fresh holder plus their
        // ViewStub, so their views are inflated from the stub by the observer.
        val investmentKeyboardObserver = InvestmentKeyboardStepObserver(InvestmentKeyboardHolder(), investmentKeyboardViewStub, this, viewModel, animationHelper)
        // Observing with viewLifecycleOwner ties every subscription here to the view's lifetime,
        // so they are removed when the view is destroyed, and a recreated view subscribes again.
        viewModel.stepLiveData.observe(viewLifecycleOwner) { investmentKeyboardObserver(it) }

        val expirationChooserObserver = ExpirationChooserStepObserver(ExpirationChooserHolder(), expirationChooserViewStub, this, viewModel, animationHelper)
        viewModel.stepLiveData.observe(viewLifecycleOwner) { expirationChooserObserver(it) }

        // The tooltip delegate and the steps use case are created here and handed only to the
        // tooltip observer below.
        val optionsOnboardingTooltipStep = OptionsOnboardingTooltipsDelegate()
        val optionsOnboardingKeyboardStep = OptionsOnboardingStepsUseCase()

        // Enables animation of size and position changes inside the tooltip, so resizing between
        // steps with different text animates.
        tooltipLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Every button on this screen gets the same press effect with the same two arguments.
        ClickAnimations.applyPressEffect(nextBtn, 0.5f, 0.95f)
        nextBtn.setOnClickListener(NextStepClickListener(viewModel, 7))
        // the steps that only tell something (no Next button) go on with a tap on their tooltip
        tooltipLayout.setOnClickListener(TooltipClickListener(viewModel))

        ClickAnimations.applyPressEffect(backBtn, 0.5f, 0.95f)
        // Back, restart, interface tour and next all report to the same view model, which decides
        // the resulting step.
        backBtn.setOnClickListener(BackClickListener(viewModel, 4))

        ClickAnimations.applyPressEffect(interfaceTourBtn, 0.5f, 0.95f)
        interfaceTourBtn.setOnClickListener(InterfaceTourClickListener(viewModel))

        ClickAnimations.applyPressEffect(restartBtn, 0.5f, 0.95f)
        restartBtn.setOnClickListener(RestartClickListener(viewModel, 5))

        // The tooltip observer receives the whole binding, not only the tooltip part, so it can
        // touch any panel when a step changes.
        val tooltipObserver = OptionsOnboardingTooltipsObserver(optionsOnboardingTooltipStep, binding, viewModel, optionsOnboardingKeyboardStep)
        viewModel.stepLiveData.observe(viewLifecycleOwner) { tooltipObserver(it) }
        // Unlike the step observers, this one follows viewState, which is a separate stream from
        // stepLiveData.
        val keyboardObserver = OptionsOnboardingKeyboardObserver(binding, animationHelper)
        viewModel.viewState.observe(viewLifecycleOwner) { keyboardObserver(it) }

        ClickAnimations.applyPressEffect(skipTutorialBtn, 0.5f, 0.95f)
        skipTutorialBtn.setOnClickListener(SkipTutorialClickListener(viewModel, 4))

        // Applies the same theme handling to both trade buttons. In dark mode each gets themeable
        // drawables and is centered on both axes; otherwise it is only centered vertically.
        arrayOf(buttonCall, buttonPut).forEach {
            // The dark-mode flag is read when the view is created, so a theme change afterwards
            // does not restyle these buttons until setup runs again.
            if (ThemeFlags.propertyThemeDarkModeEnabled.value) {
                ThemeableDrawables.makeThemeableDrawables(it, null)
            }

            it.setGravity(
                if (ThemeFlags.propertyThemeDarkModeEnabled.value) {
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                } else {
                    Gravity.CENTER_VERTICAL
                }
            )
        }

        // The call and put listeners are attached through the right-panel binding and receive the
        // view model plus a number each.
        ClickAnimations.applyPressEffect(rightPanelBinding.buttonCall, 0.5f, 0.95f)
        rightPanelBinding.buttonCall.setOnClickListener(CallClickListener(viewModel, 5))

        ClickAnimations.applyPressEffect(rightPanelBinding.buttonPut, 0.5f, 0.95f)
        rightPanelBinding.buttonPut.setOnClickListener(PutClickListener(viewModel, 4))

        // The amount stream feeds two consumers built on the aggregate binding: a renderer and an
        // updater.
        val amountRenderer = BindingRenderer(binding, 7)
        viewModel.amountLiveData.observe(viewLifecycleOwner) { amountRenderer(it) }
        val profitUpdater = BindingUpdater(binding, 7)
        viewModel.amountLiveData.observe(viewLifecycleOwner) { profitUpdater(it) }
        // The casts assume the binding fields hold the concrete panel bindings built above; a
        // different type throws ClassCastException.
        val expirationTimeRenderer = TextRenderer((binding.rightPanel as OptionsOnboardingRightPanelBinding).expTime, 7)
        viewModel.expirationLiveData.observe(viewLifecycleOwner) { expirationTimeRenderer(it) }
        val timeUpdater = TextUpdater((binding.bottomPanel as ConstraintLayoutTextBinding).text as TextView, 5)
        // The bottom panel's time text follows timeLiveData, separately from the expiration time
        // in the right panel.
        viewModel.timeLiveData.observe(viewLifecycleOwner) { timeUpdater(it) }

        // The chart controller is created from the context and set on the GL view before the
        // lifecycle observer is attached, so the observer works with a view that already has its
        // controller.
        val chartController = OptionsOnboardingChart.createController(requireContext())
        val chartView = binding.glGraphView as GLChartView
        chartView.setController(chartController)
        // The lifecycle observer receives the chart view and a graph listener built with this
        // fragment and a number.
        attachObserver(GLChartLifecycleObserver(chartView, OptionsOnboardingGraphListener(this, 4)))

        // The callback is registered with viewLifecycleOwner, so it is removed when the view is
        // destroyed. It receives both the dispatcher and the view model for its handling.
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(onBackPressedDispatcher, viewModel)
        )
        // the tutorial's navigations (close, the next popup) run on this screen
        viewModel.navigationCommands().observe(viewLifecycleOwner) { it(this) }
    }
}
