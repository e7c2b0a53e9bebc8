package com.quavenor.instrument.invest

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.Navigator
import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigationKt2
import com.quavenor.fragment.orderexecuted.PendingOrderExecutedFragment
import com.quavenor.instrument.delegates.GetDelegateId
import com.quavenor.instrument.delegates.InstrumentDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.instrument.invest.usecase.DealStateUseCase
import com.quavenor.instrument.invest.usecase.InvestBuyUseCase
import com.quavenor.instrument.invest.usecase.InvestRightPanelStateUseCase
import com.quavenor.instrument.invest.usecase.InvestScreens
import com.quavenor.instrument.invest.usecase.InvestSellUseCase
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.invest.viewDelegates.InvestRightPanelBuyingView
import com.quavenor.instrument.invest.viewDelegates.InvestRightPanelConfirmationView
import com.quavenor.instrument.invest.viewDelegates.InvestRightPanelOverviewView
import tj.StrikeItem
import java.util.UUID

/**
 * The invest (stock buying) deal panel: the overview of the asset (price, the shares held, buy),
 * the buying step (the quantity and what it costs, review) and the confirmation (quantity,
 * amount, price, total; confirm places the order through [InvestBuyUseCase]); the overview's sell
 * sells the shares held through [InvestSellUseCase]. The steps follow
 * [InvestRightPanelStateUseCase]; the order's success and failure come back through the buy use
 * case's handlers: the panel returns to the overview, or an error shows.
 */
class InvestRightPanelDelegate(host: InstrumentFragment) :
    InstrumentDelegate(GetDelegateId.DELEGATE_INVEST, host, R.layout.instrument_delegate_invest) {

    private lateinit var root: View
    private var models: Pair<InvestRightPanelViewModel, InvestViewModel>? = null

    /** Runs a navigation on the host, on the main thread, while the host is added. */
    private val navigator = Navigator { navigation ->
        Handler(Looper.getMainLooper()).post { if (host.isAdded) navigation(host) }
    }

    /** The screens of the buy's outcome: errors as a toast over the panel, the success popup. */
    private val screens = object : InvestScreens {
        override fun orderError(cause: Throwable?): (IQFragment) -> Unit = { fragment ->
            toast(fragment, fragment.getString(R.string.invest_order_failed, cause?.message ?: ""))
        }

        override fun positionError(): (IQFragment) -> Unit = { fragment ->
            toast(fragment, fragment.getString(R.string.invest_position_failed))
        }

        override fun purchaseSuccess(orderInfo: OrderInfo): (IQFragment) -> Unit = { fragment ->
            NavigationKt2.navigator().open(fragment, PendingOrderExecutedFragment.navEntry(orderInfo, PendingOrderExecutedFragment.ViewType.INVEST_EXECUTED))
        }

        override fun belowMinimum(minQuantity: Double): (IQFragment) -> Unit = { fragment ->
            toast(fragment, fragment.getString(R.string.invest_sell_below_minimum, CurrencyFormatter.format(minQuantity, 2)))
        }

        override fun aboveMaximum(): (IQFragment) -> Unit = { fragment ->
            toast(fragment, fragment.getString(R.string.invest_sell_above_maximum))
        }
    }

    private fun toast(fragment: IQFragment, text: String) = Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_LONG).show()

    override fun onViewCreated(view: View) {
        root = view
    }

    override fun onSubscribe(asset: Asset, instrumentId: UUID) {
        val investAsset = asset as? InvestAsset ?: return
        val state = InvestRightPanelStateUseCase()
        val dealState = DealStateUseCase()
        val buy = InvestBuyUseCase(dealState, state, screens)
        val quantities = InvestQuantityRepository()
        val sell = InvestSellUseCase(dealState, screens, state, quantities)
        val overviewModel = InvestRightPanelViewModel(investAsset, state, sell, navigator)
        val model = InvestViewModel(investAsset, state, buy, navigator, quantities)
        models = overviewModel to model

        val tooltips = TooltipHelper()
        val overview = InvestRightPanelOverviewView(StrikeItem.bind(root.requireViewById(R.id.investOverview)), tooltips, root)
        val buying = InvestRightPanelBuyingView(investbinding.InvestRightPanelBinding.bind(root.requireViewById(R.id.investBuying)))
        val confirmation = InvestRightPanelConfirmationView(databinding.InvestRightPanelBinding.bind(root.requireViewById(R.id.investConfirm)), tooltips, root)

        overview.bind(overviewModel, this)
        overview.setClickListeners { overviewModel }
        overviewModel.overview.observe(this, overview::renderData)
        buying.subscribe(model, this)
        buying.setListeners { model }
        confirmation.observe(model, this)
        confirmation.bindClicks { model }
        model.investState.observe(this) {
            buying.bind(it)
            confirmation.render(it)
        }

        val animator = CrossfadeAnimator()
        state.state.observe(this) { step ->
            overview.showState(step, animator)
            buying.onStateChanged(step, animator)
            confirmation.onStateChanged(step, animator)
        }
        dealState.animationState.observe(this) { animation ->
            root.requireViewById<View>(R.id.investDealProgress).visibility =
                if (animation == DealStateUseCase.DealAnimationState.START) View.VISIBLE else View.GONE
        }
    }

    /** The panel's models belong to one binding: the next binding (maybe of another asset) makes new ones. */
    override fun onUnsubscribe() {
        models?.let { (overview, model) ->
            overview.clear()
            model.clear()
        }
        models = null
    }
}
