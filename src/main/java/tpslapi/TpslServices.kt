package tpslapi

import android.content.Context
import app.AppComponent
import assets.AssetManager
import com.google.gson.JsonObject
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.portfolio.PortfolioManager
import errors.ErrorMessageProvider
import io.reactivex.Flowable
import java.math.BigDecimal
import kpo.KpoAnalytics
import instruments.MarginInstrumentRepository as MarginInstruments
import quotes.MarkupQuotesManager
import tpsl.MarginTpslChangeLimitUseCase
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.tpsl.common.usecases.PatchPositionUseCaseImpl
import com.quavenor.tpsl.isolated.usecases.MarginTpslChangeLimitUseCaseImpl

/**
 * What the TP/SL screens take from the rest of the app, one set per app (see [of]): the
 * portfolio, balances, assets and quotes, the trading requests that change limits, texts and
 * analytics. The asset manager comes from the app component, where the part that owns it
 * registers it.
 */
open class TpslServices(val app: AppComponent) {

    open val context: Context get() = app as Context

    open val portfolioManager: PortfolioManager get() = PortfolioManager.Impl

    open val balanceMediator: BalanceMediator get() = BalanceMediator.Impl

    open val assetManager: AssetManager
        get() = app.component(AssetManager::class.java) { error("No AssetManager is registered with the app component") }

    open val quotesManager: QuotesManager get() = MarkupQuotesManager

    open val instruments: MarginInstruments get() = MarginInstruments.Default

    /** The margin limit changes, over the trading requests. */
    open val changeLimit: MarginTpslChangeLimitUseCase
        get() = app.component(MarginTpslChangeLimitUseCase::class.java) {
            MarginTpslChangeLimitUseCaseImpl(assetManager, TradingServiceHolder.Bus, PatchPositionUseCaseImpl())
        }

    open val errorMessages: ErrorMessageProvider get() = ErrorMessageProvider.create(context)

    /**
     * The selected margin balance's stop-out as the stop loss percent (of the invested margin) at
     * which a position is stopped out: (stop-out margin level - 1) x 100, so a level of 0.5 is -50.
     */
    open val stopOutLevel: Flowable<BigDecimal>
        get() = BalanceMediator.Impl.observeSelectedMarginalBalance()
            .map { it.marginalBalance?.stopOutLevel?.subtract(BigDecimal.ONE)?.movePointRight(2) ?: BigDecimal.ZERO }

    open val kpoAnalytics: KpoAnalytics
        get() = marginWatch.let {
            KpoAnalytics(
                balanceMediator = { KpoAnalytics.Balance { marginBalance.get() } },
                iqAnalytics = { value, params -> send(KpoAnalytics.EVENT_KEEP_OPEN, value, params) },
                events = ::send
            )
        }

    /** Whether the selected balance is a margin one, as the balances last said (watched from the first editor on, as the answer comes late). */
    private val marginBalance = java.util.concurrent.atomic.AtomicBoolean(false)
    private val marginWatch by lazy {
        BalanceMediator.Impl.isMarginal().subscribe({ marginBalance.set(it) }, { })
    }

    private fun send(name: String, value: Double, params: JsonObject) =
        CoreServices.analytics().trackEvent(name, value, params)

    companion object {
        /** The app's set. */
        fun of(app: AppComponent): TpslServices = app.component(TpslServices::class.java) { TpslServices(app) }

        /** The set of the running app. */
        fun current(): TpslServices = of(app.ApplicationProvider[CoreServices.appContext()])
    }
}
