/*
 * Turns a deal's position, order and profit data into labelled rows, and wires those mappers and
 * the graph's use cases into a LightForexDetailsViewModel for one deal. The header and position
 * info are flows that combine the data use case's profit stream with the balance currency, a
 * Flowable turned into a coroutine flow, so the rows are rebuilt whenever either source emits. A
 * pending order's rows come back as a plain list instead of a flow. The info and top-bar factories
 * only hold the providers the graph gives them.
 */
package com.quavenor.portfolio.details.lightforex

import assets.AssetManager
import com.google.common.collect.ImmutableList
import com.quavenor.R
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.details.PortfolioDetailsAnalytics
import com.quavenor.portfolio.details.lightforex.usecase.BenefitItem
import com.quavenor.portfolio.details.lightforex.usecase.FromPointsCalculatorUseCase
import com.quavenor.portfolio.details.lightforex.usecase.GetHeaderDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.GetHeaderDataUseCaseImpl
import com.quavenor.portfolio.details.lightforex.usecase.GetInfoDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.GetInfoDataUseCaseImpl
import com.quavenor.portfolio.details.lightforex.usecase.GetPnlUseCaseImpl
import com.quavenor.portfolio.details.lightforex.usecase.HeaderDataFlow
import com.quavenor.portfolio.details.lightforex.usecase.InfoDataFlow
import com.quavenor.portfolio.details.lightforex.usecase.ItemMapper
import com.quavenor.portfolio.details.lightforex.usecase.PositionActionsUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionRefreshUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionStateUseCase
import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable
import java.math.BigDecimal
import javax.inject.Provider
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.reactive.asFlow
import tpsl.TpslExecutorImpl
import tpslapi.TpslServices
import tpslfactory.TpslUseCaseFactory

/** How the details rows read: the labels and the formatting of money and prices (the assets give the precision). */
class DetailsLayoutDependencies(private val assets: Provider<AssetManager>) {

    /**
     * Each label is resolved through the application object from CoreServices, so the rows always
     * use the app's current resources.
     */
    private fun label(res: Int): String = CoreServices.getApplication().getString(res)

    /**
     * The currency's mask is the format pattern, and the formatted amount is its single argument;
     * an empty mask falls back to "%s", which shows the amount on its own.
     */
    private fun money(value: Double, currency: Currency): String =
        String.format(currency.mask.ifEmpty { "%s" }, CurrencyFormatter.format(BigDecimal.valueOf(value), currency.minorUnits, true, true))

    /**
     * Prices, quantities and point changes all go through formatCurrencyPrice, so none of them
     * carries a currency mask.
     */
    private fun number(value: Double): String = CurrencyFormatter.formatCurrencyPrice(value)

    /**
     * A null, zero or negative level shows the "not set" label: a take-profit of 0.0 reads as not
     * set, and 1.25 is formatted as a number.
     */
    private fun level(value: Double?): String =
        value?.takeIf { it > 0.0 }?.let { number(it) } ?: label(R.string.portfolio_details_not_set)

    /** The header: the PnL in the balance's currency and the price change. */
    val headerMapper = ItemMapper<FromPointsCalculatorUseCase, List<DetailsItem>> { (_, profit, currency) ->
        listOf(
            DetailsRow(label(R.string.portfolio_details_pnl), money(profit.pnl, currency)),
            DetailsRow(label(R.string.portfolio_details_change), number(profit.points)),
        )
    }

    /** An open position's rows. */
    val infoMapper = ItemMapper<BenefitItem, List<DetailsItem>> { item ->
        val position = item.position
        // Leverage is written as "1:" followed by leverageValue truncated by toInt, so 50.7 shows
        // as "1:50". Margin, overnight fee and commission use the balance currency carried in the
        // item.
        listOf(
            DetailsRow(label(R.string.portfolio_details_quantity), number(position.count)),
            DetailsRow(label(R.string.portfolio_details_open_price), number(position.openPrice)),
            DetailsRow(label(R.string.portfolio_details_current_price), number(position.currentPrice)),
            DetailsRow(label(R.string.portfolio_details_leverage), "1:${position.leverageValue.toInt()}"),
            DetailsRow(label(R.string.portfolio_details_margin), money(position.marginAmount, item.currency)),
            DetailsRow(label(R.string.portfolio_details_overnight_fee), money(position.swap, item.currency)),
            DetailsRow(label(R.string.portfolio_details_commission), money(position.commission, item.currency)),
            DetailsRow(label(R.string.portfolio_details_take_profit), level(position.takeProfitPrice)),
            DetailsRow(label(R.string.portfolio_details_stop_loss), level(position.stopLossPrice)),
        )
    }

    /** A pending order's rows. */
    fun orderRows(order: Order): List<DetailsItem> = listOf(
        DetailsRow(label(R.string.portfolio_details_quantity), number(order.count)),
        DetailsRow(label(R.string.portfolio_details_open_price), number(order.limitPrice.takeIf { it > 0.0 } ?: order.stopPrice ?: order.openPrice)),
        DetailsRow(label(R.string.portfolio_details_leverage), "1:${order.leverage}"),
    )
}

/** Makes the details screen's view model for a deal from the graph's use cases. */
class LFDetailsViewModelFactory(
    private val dataUseCase: PositionDataUseCase,
    private val actionsUseCase: PositionActionsUseCase,
    private val stateUseCase: PositionStateUseCase,
    private val assetsWrapper: Provider<AssetManager>,
    private val assetsProvider: Provider<AssetManager>,
    private val layoutDependencies: DetailsLayoutDependencies,
    private val refreshUseCase: PositionRefreshUseCase,
    private val combinedProvider: Provider<*>,
    private val quotesProvider: Provider<QuotesManager>,
    private val quotesStreamProvider: Provider<QuotesManager>,
    private val currencyProvider: Provider<Flowable<Currency>>,
    private val balanceFactory: Provider<*>,
) {
    /**
     * Each call builds new flows, a new TP/SL use case and a new DetailsRouter, so no two view
     * models share navigation commands.
     */
    fun create(params: DetailsParams): LightForexDetailsViewModel {
        // The services are read once per call, so the TP/SL executor and the error messages both
        // come from the same snapshot.
        val services = TpslServices.current()
        // This provider is resolved here and the instance is passed on, while assetsProvider goes
        // to the TP/SL factory as a provider and is resolved there.
        val assets = assetsWrapper.get()
        // The header and the info share this one Flowable, but each asFlow() call opens its own
        // subscription.
        val currency = currencyProvider.get()
        // combine emits nothing until both profit and currency have emitted once. After that, each
        // new value pairs with the latest value of the other source.
        val header = GetHeaderDataUseCase { deal ->
            HeaderDataFlow(
                dataUseCase.profit(deal).combine(currency.asFlow()) { profit, c -> profit to c },
                GetHeaderDataUseCaseImpl(layoutDependencies.headerMapper),
                deal
            )
        }
        // The position info joins three sources, so it stays empty until each of them has emitted
        // at least once.
        val info = object : GetInfoDataUseCase {
            override fun getInfoForPosition(deal: PositionDetailsParams) = InfoDataFlow(
                combine(dataUseCase.profit(deal), currency.asFlow(), dataUseCase.position(deal)) { profit, c, position ->
                    Triple(profit, c, position)
                },
                GetInfoDataUseCaseImpl(layoutDependencies.infoMapper)
            )

            // For the open-price row, orderRows uses limitPrice when it is positive, else
            // stopPrice, else openPrice. With a limit of 0.0 and a null stop, openPrice is shown.
            override fun getInfoForOrder(order: Order): List<DetailsItem> = layoutDependencies.orderRows(order)
        }
        // The executor is built by a lambda from the services captured above, so its creation is
        // left to the factory.
        val applyTpsl = TpslUseCaseFactory(
            { TpslExecutorImpl(services.changeLimit, services.portfolioManager) },
            assetsProvider,
            quotesProvider,
        ).get()
        // The arguments are positional, so their order must match the view model's constructor.
        return LightForexDetailsViewModel(
            params,
            header,
            info,
            GetPnlUseCaseImpl(CoreServices.getApplication(), CoreServices.features(), dataUseCase),
            refreshUseCase,
            assets,
            DetailsRouter(),
            actionsUseCase,
            stateUseCase,
            applyTpsl,
            services.errorMessages,
            dataUseCase.portfolio,
            PortfolioDetailsAnalytics(),
        )
    }
}

/** The graph's maker of the info part's view model (over the assets and orders it is given). */
class LFInfoViewModelFactory(val combinedProvider: Provider<*>)

/** The graph's maker of the top bar's view model, over the parts it is given. */
class LFTopBarViewModelFactory(
    val state: Any,
    val keyboardState: Any,
    val resources: Provider<*>,
    val currency: Provider<*>,
    val stateProvider: Provider<*>,
    val assets: Provider<*>,
    val portfolio: Provider<PortfolioManager>,
)
