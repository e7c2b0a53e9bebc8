package com.quavenor.fragment.trade

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import app.ApplicationProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import assets.displayName
import chartwindow.ChartWindowProvider
import com.quavenor.HighLowSettingHelper
import com.quavenor.R
import com.quavenor.balancemenu.ui.router.IBalanceMenuRouter
import com.quavenor.chart.chartscale.ChartScaleDelegate
import com.quavenor.changebalanceafterdep.di.ChangeBalanceAfterDepComponent
import com.quavenor.changebalanceafterdep.ui.delegate.ChangeBalanceAfterDepViewModel
import com.quavenor.charttools.ChartIndicatorsBridge
import com.quavenor.charttools.IndicatorDeleter
import com.quavenor.hor.managers.expiration.ExpirationHelper
import com.quavenor.instrument.expirations.binary.TabExpirationSelection
import com.quavenor.view.LocalToast
import instrumentscomponent.InstrumentsComponentHolder
import com.quavenor.charttools.ChartTools
import com.quavenor.charttools.constructor.IndicatorOutputViewModel
import com.quavenor.charttools.info.IndicatorInfoFragment
import com.quavenor.charttools.navigation.IChartRouter
import com.quavenor.charttools.tools.ChartToolsFragment
import com.quavenor.core.charttools.ToolsScreen
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigationKt2
import com.quavenor.core.rx.toCompletableLiveData
import com.quavenor.dialogs.disablemargin.DisableMarginHelper
import com.quavenor.dialogs.margincall.MarginCallDialog
import com.quavenor.fragment.dialog.MoreTradingOpportunities
import com.quavenor.fragment.leftpanel.LeftPanelFragment
import com.quavenor.fragment.orderexecuted.PendingOrderExecutedFragment
import com.quavenor.gl.NativeHandler
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.toasts.ToastsManager
import com.quavenor.traderoom.TradeRoomViewModel
import com.quavenor.traderoom.TradeRoomViewModel.UiAction
import unnamed.OpenedPositionToast
import com.quavenor.general_onboarding.ui.trade_room_delegate.GeneralOnboardingTradeRoomDelegate
import com.quavenor.islamic.ui.delegate_trade_room.IslamicTradeRoomDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.menu.horizont.LeftMenuFragment
import com.quavenor.mobbtech.connect.request.QueueInitializedRequests
import com.quavenor.portfolio.hor.HorPortfolioFragment
import navigation.AppNavigator
import com.quavenor.portfolio.list.PortfolioListFragment
import com.quavenor.notification_permissions.NotificationPermissionTriggerImpl
import com.quavenor.popups_api.DisableMarginTradingPopup
import com.quavenor.popups_api.HorPopupViewModel
import com.quavenor.popups_api.PopupNavigationObserver
import com.quavenor.popups_impl.AppPopupFactory
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.service.WebSocketHandler
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.toasts.container.ToastContainerFragment
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import com.quavenor.tournaments.impl.trade_room.TournamentsTradeRoomViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The trade room screen: the chart in the middle, the top panel above it, the left panel, the deal
 * panel on the right and the portfolio below; the parts place their screens in these containers.
 * The older start-up requests (`QueueInitializedRequests`) run on each start.
 */
class TradeFragment : IQFragment(R.layout.fragment_trade) {

    /** The trade room's state its panels read. */
    val viewModel: TradeViewModel by lazy { TradeViewModel.get(this) }

    /** The trade room's controller, one per activity. */
    val tradeRoomViewModel: TradeRoomViewModel by lazy { TradeRoomViewModel.get(requireActivity()) }

    /** The balance panel's button, selected while the balances menu is open. */
    lateinit var balanceButton: View

    private val startRequests by lazy { QueueInitializedRequests(this) }
    private var requestsStarted = false

    /** The socket's events for the trade room (a refused session, the socket closed after coming back), while it is shown. */
    private val socketEvents by lazy { SocketEventHandler(this) }

    /** The app's events for the trade room (tab changes, notice taps, the chart's taps), while it is shown. */
    private val events by lazy { EventHandler(this) }

    /** The one-line notices (a trade error's). */
    lateinit var toastView: LocalToast

    /** The chart's small-deal view: the deals at the tapped point. */
    lateinit var smallDealView: TextView

    var bottomDialogView: SwapsView? = null

    val autoScaleErrorDialogView by lazy { AutoScaleErrorDialogView(this) }

    /** The traders'-mood hint, while it shows, and when the mood was last tapped. */
    var moodPopup: PopupWindow? = null
    var lastMoodClickTime = 0L

    /** The account's changes: the deal panel shows again what the account trades. */
    val account = AccountEvents()

    inner class AccountEvents {
        fun onAccountGroupIdChange() = reloadInstrument()

        fun onAccountActivated(event: Any?) = reloadInstrument()
    }

    override fun onStart() {
        super.onStart()
        socketEvents.register()
        events.register()
        // the first start takes onStart's first-start path, which doesn't subscribe; later starts re-subscribe there
        startRequests.onStart()
        if (!requestsStarted) startRequests.subscribeToRequests().also { requestsStarted = true }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toastView = view.requireViewById(R.id.tradeLocalToast)
        smallDealView = view.requireViewById(R.id.tradeSmallDeal)
        bottomDialogView = SwapsView(view.requireViewById(R.id.tradeSwaps))
        // the app's popups (popup manager) open over the trade room, one at a time
        val popups = PopupNavigationObserver(AppPopupFactory, this, PopupManagerImpl, this)
        HorPopupViewModel.get(this).popups.observe(viewLifecycleOwner) { popups(it) }
        // the onboarding's first start: its welcome joins the popups when the trade room opens
        GeneralOnboardingTradeRoomDelegate.get(this).fragmentCommands.observe(viewLifecycleOwner) { it(this) }
        // the Islamic account's popup (updates, or the welcome) joins the popups once per trade room
        IslamicTradeRoomDelegate.get(this).let { islamic ->
            islamic.navigationCommands().observe(viewLifecycleOwner) { it(this) }
            if (!islamic.popupShown) {
                islamic.popupShown = true
                islamic.onIslamicInitialized()
            }
        }
        // the tournaments' popups (a finished tournament's place, the welcome) join the popups while the "tournaments" feature is on
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TournamentsComponent.get(requireContext()).tradeRoomViewModelProvider.get() as T
        })[TournamentsTradeRoomViewModel::class.java].navigationCommands.observe(viewLifecycleOwner) { it(this) }
        // a deposit that goes through while the practice balance is selected switches to the real one, and says so
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChangeBalanceAfterDepComponent.get(requireContext()).viewModelProvider.get() as T
        })[ChangeBalanceAfterDepViewModel::class.java].navigationCommands.observe(viewLifecycleOwner) { it(this) }
        // the notification-permission request joins the popups once a position is open (the permission exists from API 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationPermissionTriggerImpl(PortfolioManager.Impl, PopupManagerImpl, AppPrefs, CoreServices.timeManager())
                .init().observe(viewLifecycleOwner) { }
        }
        // the offer to disable margin trading, each time it is switched on ("show-disable-margin-trading-popup"),
        // with whether the account's positions and orders are all closed
        DisableMarginHelper.observe().ofType(Pair::class.java)
            .map { (positions, orders) -> DisableMarginTradingPopup(marginEnabled = true, positionsClosed = positions == false && orders == false) }
            .concatMapCompletable { PopupManagerImpl.pushPopup(it).onErrorComplete() }
            .toCompletableLiveData().observe(viewLifecycleOwner) { }
        // the KYC welcome, on the first trade room after a registration
        kx.KycWelcomeAfterRegistration.push(PopupManagerImpl)
        // the deal panel host on the right
        if (childFragmentManager.findFragmentById(R.id.tradeRightPanelContainer) == null) {
            val panel = InstrumentFragment.navigationEntry()
            childFragmentManager.beginTransaction()
                .replace(R.id.tradeRightPanelContainer, panel.createFragment(requireContext()), panel.tag)
                .commit()
        }
        // the one-time more-trading-opportunities popup, when its gate lets it
        if (savedInstanceState == null && MoreTradingOpportunities.canShowMoreTradingOpportunities(requireContext())) {
            NavigationKt2.navigator().open(this, MoreTradingOpportunities.navEntry())
        }
        // the trade room's controller: the chart's callback reaches it, its actions open the screens that are built
        NativeHandler.setTradeRoomViewModel(tradeRoomViewModel)
        tradeRoomViewModel.actions.observe(viewLifecycleOwner) { onUiAction(it) }
        tradeRoomViewModel.navigationCommands().observe(viewLifecycleOwner) { it(this) }
        // the tools button opens the chart tools panel; an indicator set up in its settings goes on the current tab's chart
        view.requireViewById<View>(R.id.buttonTools).setOnClickListener { tradeRoomViewModel.openTools(ToolsScreen.INDICATORS) }
        IndicatorOutputViewModel.get(requireActivity()).indicators.observe(viewLifecycleOwner) {
            ChartTools.putIndicator(TabHelper.instance().currentTabId().toString(), it)
        }
        // the burger opens the side menu over the trade room's left side, and closes it again
        view.requireViewById<View>(R.id.tradeMenuButton).setOnClickListener { toggleMenu() }
        // the balance panel opens the balances menu; the menu takes the selection off again when it closes
        balanceButton = view.requireViewById(R.id.tradeBalanceButton)
        balanceButton.setOnClickListener {
            balanceButton.isSelected = true
            IBalanceMenuRouter.instance.openBalanceMenu(this)
        }
        // the developer scale control over the chart, shown while the "dev-chart-scale" switch is on
        ChartScaleDelegate.init(this, view.requireViewById(R.id.tradeChartContainer))
        // the chart shows the period's high and low while the chart setting says so
        val highLow = HighLowSettingHelper(ChartWindowProvider.instance).also { it.observe() }
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = highLow.disposables.clear()
        })
        // the in-app toasts (closed positions ...) over the trade room
        if (childFragmentManager.findFragmentByTag(ToastContainerFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.toastsContainer, ToastContainerFragment.newInstance(true), ToastContainerFragment.TAG)
                .commit()
        }
        // the left panel (Portfolio, Chats, More) on the left side
        if (childFragmentManager.findFragmentByTag(LeftPanelFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.tradeLeftPanelContainer, LeftPanelFragment(), LeftPanelFragment.TAG)
                .commit()
        }
        // the portfolio, when the trade room was asked to show it (PortfolioIntents)
        PortfolioListFragment.openFromIntent(this, activity?.intent)
    }

    /** Opens the full-screen portfolio (Invest, Margin, Options) over the trade room; its close button or back closes it. */
    fun openPortfolio() {
        val fm = requireActivity().supportFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag(HorPortfolioFragment.TAG) != null) return
        AppNavigator.open(this, HorPortfolioFragment.navEntry())
    }

    /**
     * The controller's actions through the screens that are built: a margin call, a pending order's notices
     * (placed, executed), an opened position's toast, a trade error's toast, an asset to open, the chart tools panel
     * and an indicator's settings (over the chart). A closed position's toast comes from the toasts' own feed; the
     * others have no screen in the build.
     */
    private fun onUiAction(action: UiAction) {
        val navigator = NavigationKt2.navigator()
        when (action) {
            is UiAction.ShowMarginCall -> navigator.open(this, MarginCallDialog.navEntry(action.marginCall))
            is UiAction.ShowOpenedOrder ->
                navigator.open(this, PendingOrderExecutedFragment.navEntry(action.order, PendingOrderExecutedFragment.ViewType.PENDING))
            is UiAction.ShowExecutedOrder ->
                navigator.open(this, PendingOrderExecutedFragment.navEntry(action.order, PendingOrderExecutedFragment.ViewType.EXECUTED))
            is UiAction.ShowOpenedPosition -> action.position.let { position ->
                val header = getString(R.string.toast_position_opened)
                val time = System.currentTimeMillis()
                assets.AssetManager.Default.getAsset(position.assetId, position.instrumentType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ToastsManager.queue.add(OpenedPositionToast(header, it.displayName(), time)) },
                        { ToastsManager.queue.add(OpenedPositionToast(header, "#${position.assetId}", time)) })
            }
            is UiAction.ShowToast -> toastView.push(action.toast)
            is UiAction.OpenAsset -> TabHelper.instance().selectAsset(action.asset)
            is UiAction.OpenTools -> IChartRouter.instance.open(ChartToolsFragment.newInstance(action.defaultScreen))
            is UiAction.IndicatorSettingsOpen -> IChartRouter.instance.open(IndicatorInfoFragment.newInstance(action.input))
            else -> Unit
        }
    }

    override fun onStop() {
        socketEvents.unregister()
        events.unregister()
        super.onStop()
    }

    /** The server refused the session: signing out brings the sign-in screens back over the trade room. */
    fun showRelogin() {
        AuthManager.logout().subscribe({ }, { Log.w(TAG, "Unable to sign out", it) })
    }

    /** The socket closed after the app came back to the foreground: it connects again. */
    fun onSocketClosedAfterForeground() {
        WebSocketHandler.instance().connect().subscribe({ }, { Log.w(TAG, "Unable to reconnect", it) })
    }

    /** The loyalty popup is not in the tree, so its event shows nothing. */
    fun showShowLoyalPopupIfNeeded() = Unit

    /** Another tab shows: the small-deal view of the earlier chart closes. */
    fun onTabChanged() {
        smallDealView.isVisible = false
    }

    /** A tapped notice closes. */
    fun onLocalToastTap(event: LocalToast.TapEvent) = toastView.hide()

    /** The chart's small-deal tap shows its deals; a second tap on the same ones closes them. */
    fun toggleSmallDeal(event: NativeHandler.SmallDealEvent) {
        smallDealView.isVisible = !(smallDealView.isVisible && smallDealView.text.toString() == event.position)
        smallDealView.text = event.position
    }

    fun changeExpiration(event: ExpirationHelper.ChangeExpirationEvent) {
        TabExpirationSelection(InstrumentsComponentHolder.get(ApplicationProvider[requireContext()]).instrumentRepository())
            .select(event.expiration, event.instrumentType)
            .subscribe({ }, { Log.w(TAG, "Unable to change the expiration", it) })
    }

    /** The chart's indicators of an asset changed: they go on its chart again. */
    fun updateInstrumentParams(params: IndicatorDeleter.TabIndicators) {
        val tab = TabHelper.instance().getCurrentTab()?.takeIf { it.id == params.tabId } ?: return
        ChartIndicatorsBridge(ChartWindowProvider.instance).replaceIndicators(tab.instrumentId.toString(), params.indicators, false)
    }

    /** The first tabs are built: the deal panel already follows the selected tab, so nothing more is done here. */
    fun onInitializationCompleted() = Unit

    /** A template changed the chart: its small-deal view closes. */
    fun onTemplateApplied() = onTabChanged()

    private fun reloadInstrument() {
        (childFragmentManager.findFragmentById(R.id.tradeRightPanelContainer) as? InstrumentFragment)?.reloadInstrument()
    }

    /** Opens the side menu, or closes it while it is open. */
    fun toggleMenu() {
        val fm = childFragmentManager
        if (fm.isStateSaved) return
        val menu = fm.findFragmentByTag(MENU_TAG)
        val transaction = fm.beginTransaction()
        if (menu == null) transaction.replace(R.id.tradeLeftMenuContainer, LeftMenuFragment(), MENU_TAG) else transaction.remove(menu)
        transaction.commit()
    }

    companion object {
        @JvmField
        val TAG: String = TradeFragment::class.java.name

        /** The side menu's tag in the trade room. */
        const val MENU_TAG = "LeftMenuFragment"
    }
}
