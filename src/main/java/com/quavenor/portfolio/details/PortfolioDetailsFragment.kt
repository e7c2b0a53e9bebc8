/*
 * Builds the classic details screen from the flags in its arguments. It picks one header, zero or
 * more bodies and one footer view controller, attaches their views, and forwards view lifecycle
 * calls to them. It observes the view model's events to close the screen, confirm a sale, open the
 * asset, or open the overnight history or TP/SL dialog in the popup container. For an open
 * position that is not an option, it builds the TP/SL editor in the body the first time order
 * details arrive. PortfolioDetailsNavigation writes the argument keys these flags read, or sends
 * margin deals to the light-forex screen instead.
 */
package com.quavenor.portfolio.details

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.ApplicationProvider
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.dialog.confirmsell.ConfirmSellDialogHelper
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.portfolio.details.viewcontroller.body.CfdBodyViewController
import com.quavenor.portfolio.details.viewcontroller.body.MarginalPendingBodyViewController
import com.quavenor.portfolio.details.viewcontroller.body.PendingBodyViewController
import com.quavenor.portfolio.details.viewcontroller.body.TrailingBodyViewController
import com.quavenor.portfolio.details.viewcontroller.header.MarginalOpenHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.header.MarginalPendingHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.header.OpenHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.header.OpenTrailingViewController
import com.quavenor.portfolio.details.viewcontroller.header.OptionHorizontalHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.header.PendingHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.header.VerMarginOpenHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.header.VerMarginPendingHeaderViewController
import com.quavenor.portfolio.details.viewcontroller.sell.MarginalCfdSellViewController
import com.quavenor.portfolio.details.viewcontroller.sell.OptionSellViewController
import com.quavenor.portfolio.details.viewcontroller.sell.VerticalMarginCfdSellViewController
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.swap.SwapScreens
import com.quavenor.tpsl.isolated.IsolatedTpslDialog
import com.quavenor.tpsl.isolated.IsolatedTpslViewWrapper
import com.quavenor.tpsl.isolated.di.IsolatedTpslDialogComponent
import com.quavenor.tpsl.isolated.doSave
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewHelperComponent
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import mappers.toPositionTpslParams
import controller.BodyViewController
import details.PnlColors
import ne.BackPressedHelper
import portfoliocore.PortfolioComponents
import prefs.PrefsStoreFactory
import navigation.AppNavigator

/**
 * The details of one open position or pending order (classic screen): a header, a body and a footer, each filled by
 * its view controller over [viewModel]. Opened through [PortfolioDetailsNavigation]; it closes
 * itself (Close, or once the deal has left the portfolio) by leaving its back stack entry.
 */
class PortfolioDetailsFragment : IQFragment(R.layout.portfolio_details) {

    /**
     * ViewModelProvider keeps one instance per fragment across view and configuration recreation,
     * so Factory runs only when the store holds none. Factory reads arguments and context, so the
     * first access must come after the fragment is attached.
     */
    val viewModel: PortfolioDetailsViewModel by lazy {
        ViewModelProvider(this, Factory(this))[PortfolioDetailsViewModel::class.java]
    }

    /**
     * Holds the view controllers of the current view only. They are rebuilt in onViewCreated and
     * detached in onDestroyView.
     */
    private val parts = mutableListOf<BodyViewController>()

    /** The TP/SL editor of an open position (its body), made once the position is known. */
    private var tpsl: IsolatedTpslViewWrapper? = null

    /** Makes the TP/SL editor's helper view model. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = IsolatedTpslViewHelperComponent.create(requireContext()).viewModelFactory

    /**
     * positionDetails never puts an order id in the bundle, so this flag is true only for entries
     * made by orderDetails.
     */
    private val isOrder: Boolean get() = !requireArguments().getString(ARG_ORDER_ID).isNullOrEmpty()

    /** An order of a non-margin deal: the default layout's pending header and body. */
    private val isPlainOrder: Boolean get() = isOrder && !requireArguments().getBoolean(ARG_MARGINAL, true)

    /** An option position (binary, turbo, digital ...): its own header and footer, no TP/SL. */
    private val isOption: Boolean get() = requireArguments().getBoolean(ARG_OPTION)

    /** The screen is wider than tall: the landscape layout's parts (an option's horizontal header). */
    private val isLandscape: Boolean get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A trailing option: its own header and a body with its open time and id. */
    private val isTrailing: Boolean get() = requireArguments().getBoolean(ARG_TRAILING)

    /** The screen a margin pending order's TP/SL editor opens over. */
    val tpslHost: Fragment get() = this

    /** The view the body's TP/SL block lies in. */
    val scrollView: View get() = requireView().requireViewById(R.id.portfolioDetailsBody)

    /** The whole screen, around the body's TP/SL block. */
    val tpslCoordinator: View get() = requireView()

    /**
     * Shown in R.id.popup. The callback sells only if the confirmed ids contain the current deal's
     * id: the order's id for an ORDER type, otherwise the position's id. A null id list, or a
     * confirmation for some other deal, leaves the deal alone.
     */
    private val confirmSellDialogHelper by lazy {
        ConfirmSellDialogHelper(this, R.id.popup) { type, ids ->
            val id = if (type == ConfirmSellDialog.Type.ORDER) viewModel.order?.id else viewModel.position?.id
            if (ids != null && id in ids) viewModel.sell()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view must not keep the controllers of the previous view, which were already
        // detached.
        parts.clear()
        val header = view.requireViewById<ViewGroup>(R.id.portfolioDetailsHeader)
        val footer = view.requireViewById<ViewGroup>(R.id.portfolioDetailsFooter)
        // the new details layout (feature flag) has its own margin header and footer
        val newLayout = CoreServices.features().isEnabled(NEW_DETAILS_SCREEN)
        // The first matching case wins. For example, a margin order (ARG_MARGINAL true) with the
        // new layout skips PendingHeader and gets VerMarginPendingHeader. A trailing position is
        // matched before the option cases, and an option in landscape gets the horizontal header.
        parts += when {
            isPlainOrder -> PendingHeaderViewController(this, header)
            isOrder && newLayout -> VerMarginPendingHeaderViewController(this, header)
            isOrder -> MarginalPendingHeaderViewController(this, header)
            isTrailing -> OpenTrailingViewController(this, header)
            isOption && isLandscape -> OptionHorizontalHeaderViewController(this, header)
            isOption -> OpenHeaderViewController(this, header)
            newLayout -> VerMarginOpenHeaderViewController(this, header)
            else -> MarginalOpenHeaderViewController(this, header)
        }
        // An open position that is not an option gets the CFD body. A plain order gets the pending
        // body, a margin order gets the marginal pending body, and a trailing position also gets
        // its own body. Each condition is checked on its own.
        if (!isOrder && !isOption) parts += CfdBodyViewController(this, view.requireViewById(R.id.portfolioDetailsBody))
        if (isPlainOrder) parts += PendingBodyViewController(this, view.requireViewById(R.id.portfolioDetailsBody))
        if (isOrder && !isPlainOrder) parts += MarginalPendingBodyViewController(this, view.requireViewById(R.id.portfolioDetailsBody))
        if (isTrailing) parts += TrailingBodyViewController(this, view.requireViewById(R.id.portfolioDetailsBody), false)
        // Orders get a CFD sell footer as well. For an order, the view model's sell cancels it.
        parts += when {
            isOption -> OptionSellViewController(this, footer)
            newLayout -> VerticalMarginCfdSellViewController(this, footer)
            else -> MarginalCfdSellViewController(this, footer)
        }
        // A view is added only if it has no parent yet, because Android throws when a view that
        // already has a parent is added again. The view's lifecycle owner lets each controller's
        // observers end with this view.
        parts.forEach { part ->
            if (part.view.parent == null) part.container.addView(part.view)
            part.onViewCreated(viewLifecycleOwner)
        }
        val title = view.requireViewById<TextView>(R.id.portfolioDetailsTitle)
        view.requireViewById<View>(R.id.portfolioDetailsClose).setOnClickListener { close() }

        // A null event is ignored, as is SellFailed.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is PortfolioDetailsViewModel.Event.Closed -> close()
                is PortfolioDetailsViewModel.Event.ConfirmSell -> confirmSellDialogHelper.show(
                    event.type, event.assetName, listOf(event.id), event.instrumentType
                )
                is PortfolioDetailsViewModel.Event.OpenAsset -> {
                    // The asset is selected in the trade room first, and then the details close.
                    TabHelper.getInstance().selectAsset(event.asset)
                    close()
                }
                is PortfolioDetailsViewModel.Event.OvernightHistory ->
                    AppNavigator.open(this, SwapScreens.instance.overnightHistory(event.position), containerId = R.id.popup)
                is PortfolioDetailsViewModel.Event.EditTpsl ->
                    AppNavigator.open(this, IsolatedTpslDialog.navEntry(event.position, TpslChangeSource.PORTFOLIO), containerId = R.id.popup)
                is PortfolioDetailsViewModel.Event.SellFailed, null -> Unit
            }
        }
        // The editor belongs to the old view, so it is cleared. The next order details value then
        // builds a new editor for this view.
        tpsl = null
        val body = view.requireViewById<ViewGroup>(R.id.portfolioDetailsBody)
        // The title is updated on every value, falling back to the generic title while the asset
        // name is empty. The TP/SL editor is built at most once per view, and only after the
        // position is known.
        viewModel.orderDetails.observe(viewLifecycleOwner) {
            title.text = viewModel.assetName.ifEmpty { getString(R.string.portfolio_details_title) }
            if (!isOrder && !isOption && tpsl == null) viewModel.position?.let { showTpsl(body, it) }
        }
        // start() is called after the observers are registered, and it returns early once it has
        // run. On a recreated view the existing subscriptions keep going, and LiveData redelivers
        // the latest values to the new observers.
        viewModel.start()
    }

    override fun onDestroyView() {
        // Controllers detach while their views are still attached, before super tears the view
        // down.
        parts.forEach { it.onDetach() }
        super.onDestroyView()
    }

    /**
     * The isolated TP/SL editor of [position] in [body]: its view model starts from the position's
     * params; while a level is being edited the body takes the keys, Enter saves.
     */
    private fun showTpsl(body: ViewGroup, position: com.quavenor.portfolio.position.Position) {
        // The params carry the position's current levels and the PORTFOLIO source, which the
        // editor reports when it saves.
        val params = position.toPositionTpslParams(TpslChangeSource.PORTFOLIO)
        // The result is not kept. The call puts an IsolatedTpslViewModel, built from these params,
        // into this fragment's store. If the store already has one, the existing instance is
        // returned and the params are not used.
        ViewModelProvider(viewModelStore, IsolatedTpslDialogComponent.create(requireContext(), params).viewModelProvider)[IsolatedTpslViewModel::class.java]
        // Storing the editor in tpsl keeps the order details observer from building a second one.
        val editor = IsolatedTpslViewWrapper(body, this).also { tpsl = it }
        // The body must be focusable in touch mode for requestFocus to succeed. While a level
        // field has focus, the body holds focus so that key events reach its listener.
        body.isFocusableInTouchMode = true
        editor.onFocusChanged = { focused -> if (focused) body.requestFocus() }
        // System keys such as Back pass through unhandled. Key-up and other non-down actions are
        // consumed with no effect, so each press acts once. Enter saves, and every other key code
        // goes to the editor.
        body.setOnKeyListener { _, keyCode, event ->
            if (event.isSystem) return@setOnKeyListener false
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener true
            if (keyCode == KeyEvent.KEYCODE_ENTER) editor.doSave() else editor.onKeyCode(keyCode)
            true
        }
        // The editor's subscriptions end with this view's lifecycle.
        editor.subscribe(viewLifecycleOwner)
    }

    /**
     * modelClass is ignored, so this factory always builds a PortfolioDetailsViewModel. A missing
     * id becomes an empty string. An empty order id makes the view model follow the position.
     */
    private class Factory(private val fragment: PortfolioDetailsFragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val context = fragment.requireContext()
            val appComponent = ApplicationProvider.appComponent(BackPressedHelper.contextOf(fragment))
            // Colours and labels are resolved from resources once, when the view model is created,
            // and are kept for its lifetime.
            return PortfolioDetailsViewModel(
                fragment.requireArguments().getString(ARG_POSITION_ID).orEmpty(),
                fragment.requireArguments().getString(ARG_ORDER_ID).orEmpty(),
                PortfolioComponents.get(appComponent).portfolioManager(),
                PrefsStoreFactory.get(appComponent).assetManager(),
                PnlColors(
                    ContextCompat.getColor(context, R.color.portfolio_positive),
                    ContextCompat.getColor(context, R.color.portfolio_negative),
                    ContextCompat.getColor(context, R.color.portfolio_text_primary)
                ),
                PortfolioDetailsViewModel.Labels(
                    context.getString(R.string.portfolio_details_call),
                    context.getString(R.string.portfolio_details_put),
                    context.getString(R.string.portfolio_details_sell),
                    context.getString(R.string.portfolio_details_margin),
                    context.getString(R.string.portfolio_details_not_set),
                    context.getString(R.string.portfolio_details_pending_stop),
                    context.getString(R.string.portfolio_details_pending_limit)
                )
            ) as T
        }
    }

    /** The ways into the details screen. */
    object PortfolioDetailsNavigation {
        /** The details of the open [position]: a margin deal's in margin trading's light (forex) mode are the light-forex screen. */
        @JvmStatic
        fun positionDetails(position: Position): NavigatorEntry =
            if (isLightForex(position.instrumentType)) LightForexPortfolioDetailsFragment.getEntry(position)
            else NavigatorEntry.forFragment<PortfolioDetailsFragment>(
                bundleOf(
                    ARG_POSITION_ID to position.id,
                    ARG_OPTION to position.instrumentType.isOption(),
                    ARG_TRAILING to (position.instrumentType == InstrumentType.TRAILING_INSTRUMENT)
                ), TAG
            )

        /** The details of the pending [order] (light-forex as [positionDetails]). */
        @JvmStatic
        fun orderDetails(order: Order): NavigatorEntry =
            if (isLightForex(order.instrumentType)) LightForexPortfolioDetailsFragment.getEntry(order)
            else NavigatorEntry.forFragment<PortfolioDetailsFragment>(
                bundleOf(ARG_ORDER_ID to order.id, ARG_MARGINAL to order.instrumentType.isMarginal()), TAG
            )

        /** A margin deal while margin trading's light (forex) mode, cross or isolated, is on. */
        private fun isLightForex(type: InstrumentType): Boolean =
            type.isMarginal() && (CoreServices.app() as AppComponent).coreDependencies().marginTradingUi().currentState().let {
                // Only the Cross and Isolated margin states lead to the light-forex screen. Any
                // other state keeps a margin deal on this screen.
                it is MarginTradingUi.MarginState.Cross || it is MarginTradingUi.MarginState.Isolated
            }
    }

    companion object {
        /**
         * The tag under which both navigation entries register this fragment.
         */
        const val TAG = "PortfolioDetailsFragment"
        /**
         * These argument keys must match between the bundles built in PortfolioDetailsNavigation
         * and the getters that read them. A key that is absent reads as null, false, or true for
         * ARG_MARGINAL.
         */
        const val ARG_POSITION_ID = "position_id"
        const val ARG_ORDER_ID = "order_id"
        const val ARG_OPTION = "option"
        const val ARG_TRAILING = "trailing"
        const val ARG_MARGINAL = "marginal"
        /**
         * The feature key that selects the vertical margin header and footer in onViewCreated.
         */
        const val NEW_DETAILS_SCREEN = "new-position-details-screen"
    }
}
