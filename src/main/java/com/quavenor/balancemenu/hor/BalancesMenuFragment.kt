/*
 * Drives a landscape balances menu that lists a real balance, a practice balance and tournament
 * balances, plus an offer to enable margin trading and a practice-balance refresh. Views are
 * created in onCreateView, which first wires the restriction holder and hides every section, then
 * subscribes to the BalancesViewModel LiveData streams and attaches click listeners. Balance
 * clicks go to viewModel.selectBalance and balanceTypeSelector; the resulting selectedBalance
 * emission expands the chosen row and collapses the others. The binding, restrictionHolder and
 * tournamentBindings map are shared between the fragment, its companion helpers and the observer
 * and listener classes at the end, which keep references to the fragment or its binding.
 */
package com.quavenor.balancemenu.hor

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import balancebinding.FragmentBalancesLandBinding
import balancebinding.LayoutBalanceLandBinding
import balancebinding.LayoutTournamentBalanceLandBinding
import features.FeatureToggles
import c4.BalanceTypeSelector
import com.braintreepayments.api.d6_2
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.app.AccountManager
import com.quavenor.balancemenu.di.BalancesMenuComponent
import com.quavenor.core.ext.act
import com.quavenor.core.ext.fmSelf as fm
import com.quavenor.core.microservices.internalbilling.InternalBillingRequests
import com.quavenor.core.microservices.kyc.response.restriction.RequirementActionIndicator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialogs.DialogHelper
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.tips.margin.MarginTip
import com.quavenor.withdrawal.common.WithdrawActivity
import com.ixrerex.analytics.Analytics
import gh.IoScheduler
import gj.RightPanelHelper
import h9.BalanceTooltipConfig
import h9.BalancesViewModel
import h9.MarginEnabledCallback
import h9.MarginTipClickListener
import h9.RefreshAnimationListener
import h9.RefreshCompleteAction
import h9.RefreshIconAnimator
import h9.RestrictionButtonClickListener
import h9.RestrictionHolder
import h9.ViewModelAction
import mi.TransitionAnimatable
import unnamed.ClickListener
import xe.Interpolators
import io.reactivex.internal.observers.CallbackCompletableObserver
import com.quavenor.core.data.mediators.BalanceMediator
import o7.ErrorConsumers
import ob.AppConfig
import pb.TradeAnalyticsTracker
import qh.MenuFragmentTransition
import s0.NavigationHelper
import s7.AccountHelper
import u7.ErrorHandler
import com.quavenor.core.ext.color
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.setVisible
import com.quavenor.core.ext.string
import com.quavenor.core.ext.visibleOrInvisible as setVisibleOrInvisible
import extensions.visible
import extensions.withDuration
import zc.color
import zc.inflateBinding
import zc.setOnClickListeners

/**
 * A fragment whose whole UI state comes from BalancesViewModel emissions; it keeps only view
 * bindings and tooltip state itself.
 */
class BalancesMenuFragment : IQFragment() {

    companion object {
        const val DEFAULT_TAB = 0

        /**
         * Starts a delayed AutoTransition on the scroll view so that the visibility changes made
         * right after this call are animated, with all parts playing together rather than in
         * sequence; it must be called before those changes, not after.
         */
        private fun beginScrollTransition(fragment: BalancesMenuFragment) {
            val transition = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            TransitionManager.beginDelayedTransition(fragment.binding.scrollView, transition)
        }

        /**
         * Expands or collapses the practice row; the margin flag comes from the second element of
         * balancesSource and counts as false while no value has arrived, so a missing value shows
         * the non-margin group.
         */
        private fun BalancesMenuFragment.updatePracticeVisibility(isVisible: Boolean) {
            binding.practice.apply {
                val isMarginEnabled = viewModel.balancesSource.value?.second?.isMargin ?: false
                // After the two refresh calls below, refresh is shown only when the row is visible
                // and the "decrease-demo-balance" feature status is anything other than
                // "unrefillably".
                val isRealEnable = viewModel.features.getFeatureStatus("decrease-demo-balance") != "unrefillably"

                marginGroup.setVisible(isMarginEnabled && isVisible)
                bottomPadding.setVisible(isMarginEnabled && isVisible)
                nonMarginalGroup.setVisible(isMarginEnabled.not() && isVisible)
                tooltipsGroup.setVisible(isMarginEnabled && tooltipConfig.tipsEnabled && isVisible)
                commonGroup.setVisible(isVisible)
                refresh.setVisible(isVisible)
                refresh.setVisible(isVisible && isRealEnable)
            }
        }

        /**
         * Expands or collapses the real row using the margin flag of the first element of
         * balancesSource, with the same false default as the practice helper.
         */
        private fun BalancesMenuFragment.updateRealVisibility(isVisible: Boolean) {
            binding.real.apply {
                val isMarginEnabled = viewModel.balancesSource.value?.first?.isMargin ?: false

                marginGroup.setVisible(isMarginEnabled && isVisible)
                nonMarginalGroup.setVisible(isMarginEnabled.not() && isVisible)
                tooltipsGroup.setVisible(isMarginEnabled && tooltipConfig.tipsEnabled && isVisible)
                // Unlike the practice row, the real row's bottom padding follows visibility alone,
                // whatever the margin flag.
                bottomPadding.setVisible(isVisible)
                commonGroup.setVisible(isVisible)
                withdraw.setVisible(isVisible)
                deposit.setVisible(isVisible)
            }
        }

        /**
         * Copies one BalanceItem into a balance row: texts, P/L and profit colours from their
         * signs, the amount colour, the restriction panel for type 1 and the margin-level state.
         * It is called again on every balances emission, so every branch sets the views it touches
         * to a definite state.
         */
        private fun bindBalanceItem(
            fragment: BalancesMenuFragment,
            item: LayoutBalanceLandBinding,
            balance: BalancesViewModel.BalanceItem
        ) {
            item.apply {
                root.visible()
                amount.text = balance.amountText
                marginLevel.text = balance.marginLevelText
                marginLevelProgress.progress = balance.marginLevelProgress
                pnl.text = balance.pnlText
                pnl.setTextColor(balance.pnlSign.color())
                margin.text = balance.marginText
                available.text = balance.availableText
                marginPnl.text = balance.marginPnlText
                marginPnl.setTextColor(balance.pnlSign.color())
                profit.text = balance.profitText
                profit.setTextColor(balance.profitSign.color())
                equity.text = balance.equityText
                currency.text = balance.currencyText
                // Amount colour depends on type and restriction: type 1 with a restriction gets
                // grey_blue_70, type 1 without one gets green, type 4 gets dark_orange and any
                // other type gets white.
                amount.setTextColor(
                    color(
                        if (balance.type == 1)
                            if (balance.restriction != null)
                                R.color.grey_blue_70
                            else
                                R.color.green
                        else
                            if (balance.type == 4)
                                R.color.dark_orange
                            else
                                R.color.white
                    )
                )
                // The restriction views live in restrictionHolder, which onCreateView points at
                // the real row, so this block writes to the real row's panel and lock whichever
                // binding was passed in.
                if (balance.type == 1) {
                    fragment.restrictionHolder.apply {
                        val balanceRestriction = balance.restriction
                        if (balanceRestriction != null) {
                            restriction.root.visible()
                            lockView.visible()
                            restriction.title.text = balanceRestriction.title
                            restriction.button.text = balanceRestriction.buttonText
                            restriction.status.text = balanceRestriction.status
                            // Only UNKNOWN, REQUIRED, DECLINED and WAIT set the icon and status
                            // colour; any other indicator keeps whatever icon and colour the panel
                            // already had.
                            when (balanceRestriction.indicator) {
                                RequirementActionIndicator.UNKNOWN -> {
                                    restriction.icon.setImageResource(R.drawable.ic_balance_cross)
                                    restriction.status.setTextColor(AppConfig.color(R.color.red))
                                }

                                RequirementActionIndicator.REQUIRED, RequirementActionIndicator.DECLINED -> {
                                    restriction.icon.setImageResource(R.drawable.ic_balance_alarm)
                                    restriction.status.setTextColor(AppConfig.color(R.color.red))
                                }

                                RequirementActionIndicator.WAIT -> {
                                    restriction.icon.setImageResource(R.drawable.ic_balance_clock)
                                    restriction.status.setTextColor(AppConfig.color(R.color.grey_blue_70))
                                }

                                else -> {
                                }
                            }
                            // A new listener is set on each bind so the button always acts on the
                            // latest balance item.
                            restriction.button.setOnClickListener(RestrictionButtonClickListener(this, balance))
                        } else {
                            restriction.root.gone()
                            lockView.gone()
                        }
                    }
                }

                // Margin-level colour thresholds: null shows the infinity marker, above 100 is
                // green, below 50 is red and anything in between is also green. For example, 75.0
                // falls through to the else branch and turns green, while 42.0 turns red. The null
                // branch leaves the text colour as it was.
                if (!balance.isMargin) {
                    marginLevelInfinity.gone()
                } else {
                    when {
                        balance.marginLevel == null -> {
                            marginLevelInfinity.visible()
                        }

                        balance.marginLevel!! > 100.0 -> {
                            marginLevelInfinity.gone()
                            marginLevel.setTextColor(color(R.color.green))
                        }

                        balance.marginLevel!! < 50.0 -> {
                            marginLevelInfinity.gone()
                            marginLevel.setTextColor(color(R.color.red))
                        }

                        else -> {
                            marginLevelInfinity.gone()
                            marginLevel.setTextColor(color(R.color.green))
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first access with the factory from BalancesMenuComponent; requireContext throws
     * if that access happens before the fragment is attached.
     */
    val viewModel: BalancesViewModel by lazy {
        ViewModelProvider(this, BalancesMenuComponent.get(requireContext()).viewModelFactory()).get(BalancesViewModel::class.java)
    }

    /**
     * Assigned in onCreateView; the companion helpers, observers and addTournamentBalance all read
     * it, so none of them may run before the view is created.
     */
    private lateinit var binding: FragmentBalancesLandBinding
    /**
     * Holds the fragment and the real row's restriction and lock views; bindBalanceItem writes
     * through it.
     */
    private val restrictionHolder = RestrictionHolder()
    val balanceTypeSelector = BalanceTypeSelector()
    /**
     * Tooltips open at BOTTOM_RIGHT; the decor view is supplied through a lambda, so the activity
     * window is read only when the config invokes it, not at construction.
     */
    private val tooltipConfig =
        BalanceTooltipConfig(TooltipHelper.Position.BOTTOM_RIGHT) { act.window.decorView }
    /**
     * Maps each tournament item's id to its inflated row, in insertion order. The selection and
     * loading observers look rows up with the balance id from their own events, so a row is found
     * only if that id equals the key stored here.
     */
    val tournamentBindings = LinkedHashMap<Any?, LayoutTournamentBalanceLandBinding>()

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return MenuFragmentTransition(this)
    }

    /**
     * On close, flushes analytics, clears the selected state of TradeFragment's balance button if
     * that fragment is found by tag, dismisses any open tooltip and then lets the base class
     * close.
     */
    override fun onClose(): Boolean {
        Analytics.flush()
        (fm.findFragmentByTag(TradeFragment.TAG) as TradeFragment?)?.let { it.balanceButton.isSelected = false }

        tooltipConfig.tooltip.dismiss()

        return super.onClose()
    }

    /**
     * Resets the veil to fully transparent and fades it to opaque over 400 ms with the standard
     * interpolator.
     */
    fun animateIn() {
        binding.veil.alpha = 0f
        AnimatorSet().apply {
            playTogether(arrayListOf<Animator>(ObjectAnimator.ofFloat(binding.veil, View.ALPHA, 1f)))
            withDuration(400L)
            interpolator = Interpolators.standard
            start()
        }
    }

    /**
     * Fades the veil from its current alpha to 0 over 400 ms; the views stay attached and only the
     * alpha changes.
     */
    fun animateOut() {
        AnimatorSet().apply {
            playTogether(arrayListOf<Animator>(ObjectAnimator.ofFloat(binding.veil, View.ALPHA, 0f)))
            withDuration(400L)
            interpolator = Interpolators.standard
            start()
        }
    }

    /**
     * Inflates the layout and returns its root after configuring it. Observers are registered with
     * viewLifecycleOwner, so they stop when the view is destroyed and are registered again on the
     * next onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding<FragmentBalancesLandBinding>(R.layout.fragment_balances_land, container, false).also { views ->
            binding = views

            //----- holders

            restrictionHolder.run {
                // The holder is filled before any observer is registered, because a balances
                // emission calls bindBalanceItem, which writes through this holder.
                fragment = this@BalancesMenuFragment
                restriction = views.real.restriction
                lockView = views.real.lock
            }

            //----- initial state

            views.roundedLayout.gone()
            // Every section starts hidden; roundedLayout appears only on the first selectedBalance
            // emission and the rows only when balances binds them.
            views.enableMargin.root.gone()
            views.real.root.gone()
            views.practice.root.gone()
            views.tournaments.gone()

            views.real.title.setText(R.string.real_account)
            views.practice.title.setText(R.string.practice_account)

            views.real.restriction.container.setBackgroundResource(R.color.grey_blue_5)

            views.real.root.contentDescription = "realBalance"
            views.practice.root.contentDescription = "practiceBalance"

            //----- data

            viewModel.marginOffer.observe(viewLifecycleOwner, Observer {
                // The offer arrives as a pair of an enabled flag and a mode; a null offer changes
                // nothing.
                it?.let { (isEnabled, mode) ->
                    beginScrollTransition(this)
                    views.enableMargin.root.setVisible(isEnabled)
                    // The learn-more link is shown only when mode is non-null, which is also the
                    // only case in which LearnMoreClickListener opens anything.
                    views.enableMargin.learnMore.setVisible(mode != null)
                    views.enableMargin.description.text = views.string(
                        when {
                            // The description is picked from mode and the forex-only toggle: for
                            // example, a null mode without forex-only gives
                            // trade_forex_and_cfds_with_margin, and a non-null mode with
                            // forex-only gives enjoy_the_fully_re_engineered_forex.
                            mode == null -> if (!FeatureToggles.isForexOnly()) {
                                R.string.trade_forex_and_cfds_with_margin
                            } else R.string.trade_forex_with_margin
                            else -> if (!FeatureToggles.isForexOnly()) {
                                R.string.enjoy_the_fully_re_engineered_forex_and_cfd
                            } else R.string.enjoy_the_fully_re_engineered_forex
                        }
                    )
                    views.enableMargin.learnMore.setOnClickListener(LearnMoreClickListener(mode, this))
                    views.enableMargin.enable.setOnClickListener(MarginEnableClickListener(this))
                }
            })

            // While margin enabling is in progress, its observer swaps the enable button for a
            // progress indicator.
            viewModel.marginEnabling.observe(viewLifecycleOwner, MarginEnableObserver(views))

            viewModel.closeEvent.observe(viewLifecycleOwner, Observer {
                // Only a true value reacts. The callback passed to DialogHelper closes the
                // fragment only if it is still added, so a callback that runs after the fragment
                // was removed does nothing.
                if (it == true) {
                    DialogHelper.show(this, { fragment: IQFragment ->
                        if (fragment.isAdded) {
                            fragment.close()
                        }
                    }, true)
                }
            })

            viewModel.balances.observe(viewLifecycleOwner, Observer {
                // Real and practice rows are bound only when their items are non-null, so a null
                // item leaves that row as it was last bound, or hidden if it never was.
                it?.let { (realBalance, practiceBalance, tournamentBalances) ->
                    if (realBalance != null) bindBalanceItem(this, views.real, realBalance)
                    if (practiceBalance != null) bindBalanceItem(this, views.practice, practiceBalance)

                    // Tournament rows are rebuilt from scratch on each emission: the map and
                    // container are cleared first so the map holds only rows that are in the
                    // container.
                    tournamentBindings.clear()
                    binding.tournaments.removeAllViews()
                    binding.tournaments.setVisible(tournamentBalances.isNotEmpty())
                    tournamentBalances.forEach {
                        addTournamentBalance(it)
                    }
                }
            })

            // Loading events show a progress indicator on the row being loaded; the
            // selectedBalance observer below hides them all again.
            viewModel.balanceLoading.observe(viewLifecycleOwner, TournamentProgressObserver(views, this))

            viewModel.selectedBalance.observe(viewLifecycleOwner, Observer {
                // A selection is a pair of a balance and a tab; the tab decides which row is
                // marked as selected and expanded.
                it?.let { (balance, tab) ->
                    beginScrollTransition(this)

                    binding.roundedLayout.visible()
                    // Every progress indicator is hidden first, which ends any loading indicator
                    // shown by TournamentProgressObserver for the earlier request.
                    binding.real.progress.gone()
                    binding.practice.progress.gone()
                    tournamentBindings.values.forEach { t -> t.progress.gone() }

                    // Tab 1 expands the real row, tab 4 the practice row, and tab 2 marks a
                    // tournament row while collapsing both. Any other tab value changes only
                    // roundedLayout and the progress indicators.
                    when (tab) {
                        1 -> {
                            binding.real.selected.visible()
                            binding.practice.selected.gone()

                            tournamentBindings.values.forEach { t -> t.selected.gone() }

                            // balances menu
                            updateRealVisibility(true)
                            updatePracticeVisibility(false)
                        }

                        2 -> {
                            binding.real.selected.gone()
                            binding.practice.selected.gone()

                            tournamentBindings.values.forEach { t -> t.selected.gone() }
                            // The tournament row is found by the selected balance; if no row has
                            // that key, no tournament row is marked.
                            tournamentBindings[balance]?.selected?.visible()

                            // balances menu
                            updateRealVisibility(false)
                            updatePracticeVisibility(false)
                        }

                        4 -> {
                            binding.real.selected.gone()
                            binding.practice.selected.visible()

                            tournamentBindings.values.forEach { t -> t.selected.gone() }

                            // balances menu
                            updateRealVisibility(false)
                            updatePracticeVisibility(true)
                        }
                    }
                }
            })

            // The animator wraps the practice refresh icon; RefreshIconObserver turns
            // refresh-state numbers into its spin state.
            viewModel.refreshState.observe(viewLifecycleOwner, RefreshIconObserver(
                views,
                RefreshIconAnimator(views.practice.refreshIcon)
            ))

            // The top-up link in the practice row follows topUpVisible; null values are ignored.
            viewModel.topUpVisible.observe(viewLifecycleOwner, TopUpVisibilityObserver(views.practice.topUpReal))

            //----- actions

            val clickListener = object : ClickListener() {
                override fun onDebouncedClick(v: View) {
                    // One listener serves every clickable view and dispatches on the clicked
                    // view's id.
                    when (v.id) {
                        R.id.veil -> close()
                        R.id.real -> {
                            DEFAULT_TAB.also {
                                // Selects the real balance from the first element of
                                // balancesSource, if present, then reports type 1 to the selector;
                                // the practice branch does the same with the second element and
                                // type 4.
                                viewModel.balancesSource.value?.first?.let { balance ->
                                    viewModel.selectBalance(balance.id, balance.type)
                                }
                            }

                            balanceTypeSelector.select(1)
                        }

                        R.id.practice -> {
                            DEFAULT_TAB.also {
                                viewModel.balancesSource.value?.second?.let { balance ->
                                    viewModel.selectBalance(balance.id, balance.type)
                                }
                            }

                            balanceTypeSelector.select(4)
                        }

                        // Flushes analytics before opening the deposit screen, then records the
                        // deposit event.
                        R.id.deposit -> {
                            Analytics.flush()
                            NavigationHelper.openDeposit(act, true, null)
                            (balanceTypeSelector.tracker as TradeAnalyticsTracker).trackEvent("traderoom_balance-type-deposit")
                        }

                        R.id.withdraw -> {
                            AppConfig.navigator()
                            val activity = act
                            activity.startActivity(Intent(activity, WithdrawActivity::class.java))
                            (balanceTypeSelector.tracker as TradeAnalyticsTracker).trackEvent("traderoom_balance-type-withdaraw")
                        }

                        // For a real-only account, refresh closes the menu and opens the
                        // real-account flow instead of resetting the practice balance; the reload
                        // event is tracked in both cases.
                        R.id.refresh -> {
                            if ((AppConfig.account() as AccountManager).isRealOnly()) {
                                close()
                                AppConfig.navigator()
                                AccountHelper.openRealAccount(act)
                            } else {
                                DEFAULT_TAB.also {
                                    val disposable = viewModel.refreshDisposable
                                    // A new reset starts only when no earlier one is still
                                    // running, so repeated taps do not stack requests. State 1 is
                                    // set before subscribing and reaches RefreshIconObserver,
                                    // which disables the button. On termination, ViewModelAction
                                    // is run with the viewModel and 0.
                                    if (disposable == null || disposable.isDisposed) {
                                        viewModel.refreshStateSource.value = 1
                                        viewModel.refreshDisposable = BalanceMediator.resetPracticeBalance()
                                            .subscribeOn(IoScheduler.io)
                                            .doOnTerminate(ViewModelAction(viewModel, 0))
                                            .subscribe(RefreshCompleteAction, ErrorConsumers.logError) as CallbackCompletableObserver
                                    }
                                }
                            }
                            (balanceTypeSelector.tracker as TradeAnalyticsTracker).trackEvent("traderoom_balance-type-reloade")
                        }

                        R.id.topUpReal -> {
                            close()
                            AppConfig.navigator()
                            AccountHelper.openRealAccount(act)
                        }
                    }
                }
            }
            // Attaches the shared listener to the veil, both balance rows and the deposit,
            // withdraw, refresh and top-up views; ids not listed in the dispatch do nothing.
            setOnClickListeners(
                arrayOf<View>(
                    views.veil,
                    views.real.root,
                    views.practice.root, views.real.deposit, views.real.withdraw, views.practice.refresh, views.practice.topUpReal
                ),
                clickListener
            )

            // Each remaining tip maps to a two-element list of (info view, balance type) for the
            // real row (1) and practice row (4), plus an analytics key. For example, BALANCE
            // yields real.balanceInfo with 1, practice.balanceInfo with 4 and "tips-balance".
            MarginTip.values().filterNot { tip -> tip == MarginTip.MARGIN_LEVEL }
                .forEach { tip ->
                    when (tip) {
                        MarginTip.BALANCE -> Pair(
                            ((views.real.balanceInfo to 1) to (views.practice.balanceInfo to 4)).toList(),
                            "tips-balance"
                        )

                        MarginTip.MARGIN -> Pair(
                            ((views.real.marginInfo to 1) to (views.practice.marginInfo to 4)).toList(),
                            "tips-margin"
                        )

                        MarginTip.PNL -> Pair(
                            ((views.real.pnlInfo to 1) to (views.practice.pnlInfo to 4)).toList(),
                            "tips-pnl"
                        )

                        MarginTip.AVAILABLE -> Pair(
                            ((views.real.availableInfo to 1) to (views.practice.availableInfo to 4)).toList(),
                            "tips-available"
                        )

                        // Because MARGIN_LEVEL is filtered out above, only MARGIN_LEVEL_FULL
                        // reaches this branch, so the margin-level info views show its
                        // description.
                        MarginTip.MARGIN_LEVEL, MarginTip.MARGIN_LEVEL_FULL -> Pair(
                            ((views.real.marginLevelInfo to 1) to (views.practice.marginLevelInfo to 4)).toList(),
                            "traderoom_balance-type-info-margin-level"
                        )
                    }.let { params ->
                        params.first.forEach {
                            // Each info view gets its own listener carrying the shared tooltip
                            // config, its balance type, the analytics key, itself as anchor and
                            // the tip's description text resolved from the view's context.
                            it.first.setOnClickListener(
                                MarginTipClickListener(
                                    tooltipConfig,
                                    it.second,
                                    params.second,
                                    it.first,
                                    it.first.context.getString(MarginTip.getDescriptionRes(tip))
                                )
                            )
                        }
                    }
                }
        }.root

    /**
     * Inflates one tournament row, sets its click handler, name and amount, collapses its details
     * and registers it under the item's id before adding it to the container, so map order matches
     * on-screen order.
     */
    private fun addTournamentBalance(it: BalancesViewModel.TournamentItem) {
        // Inflated without a parent, so the row gets its layout params when addView attaches it to
        // the tournaments container.
        inflateBinding<LayoutTournamentBalanceLandBinding>(R.layout.layout_tournament_balance_land, null, false).run {
            root.setOnClickListener(
                d6_2(
                    this@BalancesMenuFragment,
                    it,
                    1
                )
            )

            name.text = it.name
            amount.text = it.amountText
            detailsLayout.gone()

            tournamentBindings[it.id] = this
            binding.tournaments.addView(root)
        }
    }
}

/**
 * Starts margin enabling: it marks the operation as running in the view model, sends the request
 * off the main thread and records the enable event with value 1.0.
 */
class MarginEnableClickListener(
    private val fragment: BalancesMenuFragment
) : ClickListener() {

    override fun onDebouncedClick(v: View) {
        BalancesMenuFragment.DEFAULT_TAB.also {
            val viewModel = fragment.viewModel
            // Setting this to true makes MarginEnableObserver show progress and hide the enable
            // button before the request is sent.
            viewModel.marginEnablingSource.value = true
            // The result goes to MarginEnabledCallback on success and to ErrorHandler with the
            // view model and 4 on failure.
            InternalBillingRequests.setMarginal()
                .subscribeOn(IoScheduler.io)
                .subscribe(MarginEnabledCallback(fragment), ErrorHandler(viewModel, 4))
        }
        (fragment.balanceTypeSelector.tracker as TradeAnalyticsTracker)
            .trackValueEvent("traderoom_balance-margin-trading-enable", 1.0)
    }
}

/**
 * Opens the learn-more URL in the right panel; a null target makes the click do nothing.
 */
class LearnMoreClickListener(
    private val target: String?,
    private val fragment: BalancesMenuFragment
) : ClickListener() {

    override fun onDebouncedClick(v: View) {
        target?.let { RightPanelHelper.openUrl(fragment.act, it) }
    }
}

/**
 * Applies a Boolean visibility stream to one layout.
 */
class TopUpVisibilityObserver(
    private val layout: LinearLayout
) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {
        // A null value keeps the layout's current visibility.
        it?.let { layout.setVisible(it) }
    }
}

/**
 * Turns refresh-state numbers into the practice refresh controls' state: 1 means refreshing and 0
 * means idle. The icon spins only while the state is 1.
 */
class RefreshIconObserver(
    private val binding: FragmentBalancesLandBinding,
    private val animator: RefreshIconAnimator
) : Observer<Int?> {
    override fun onChanged(event: Int?) {
        event?.let {
            val color = binding.color(R.color.grey_blue_80)
            binding.practice.run {
                refreshLabel.setTextColor(color)
                refreshIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                // The refresh button is clickable only in state 0, so it stays disabled for 1 and
                // for any other value.
                refresh.isEnabled = event == 0
            }
            val isRefreshing = event == 1
            animator.run {
                // The animation is touched only when the refreshing flag actually changes, so
                // repeated identical states do not restart the spin.
                if (this.isRefreshing != isRefreshing) {
                    this.isRefreshing = isRefreshing
                    // Any running spin is cancelled before its repeat count is changed and it is
                    // started again.
                    rotation?.cancel()
                    var currentRotation = rotation
                    // The rotation animator and its listener are created once, on first use, and
                    // reused by every later state change.
                    if (currentRotation == null) {
                        currentRotation = ObjectAnimator.ofFloat(view, View.ROTATION, 360f)
                        currentRotation.duration = 300L
                        currentRotation.interpolator = Interpolators.linear
                        var currentListener = listener
                        if (currentListener == null) {
                            currentListener = RefreshAnimationListener(this)
                            listener = currentListener
                        }
                        currentRotation.addListener(currentListener)
                        rotation = currentRotation
                    }
                    // spin endlessly while refreshing, otherwise finish a single turn
                    currentRotation!!.repeatCount = if (this.isRefreshing) -1 else 0
                    currentRotation.start()
                }
            }
        }
    }
}

/**
 * Shows a loading indicator for the balance named by a pair of an id and a type. Only the
 * selectedBalance observer hides these indicators again.
 */
class TournamentProgressObserver(
    private val binding: FragmentBalancesLandBinding,
    private val fragment: BalancesMenuFragment
) : Observer<Pair<Long, Int>?> {

    override fun onChanged(it: Pair<Long, Int>?) {
        it?.let {
            // Type 1 uses the real row and type 4 the practice row, both ignoring the id. Type 2
            // looks the id up in tournamentBindings, and any other type is ignored.
            when (it.second) {
                1 -> {
                    binding.real.progress.visible()
                }

                2 -> {
                    fragment.tournamentBindings[it.first]?.progress?.visible()
                }

                4 -> {
                    binding.practice.progress.visible()
                }
            }
        }
    }
}

/**
 * While enabling is true the progress indicator shows and the enable button is hidden; false
 * reverses both, and null changes nothing.
 */
class MarginEnableObserver(private val binding: FragmentBalancesLandBinding) : Observer<Boolean?> {

    override fun onChanged(t: Boolean?) {
        t?.let {
            binding.enableMargin.progress.setVisible(it)
            binding.enableMargin.enable.setVisibleOrInvisible(it.not())
        }
    }
}
