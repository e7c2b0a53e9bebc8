/*
 * Builds the confirmation package's buy helper from the app graph. The application component is
 * resolved from the core context, and the core dependency set is read from that component.
 * Together they supply the amount use case, the analytics, the quotes manager and the instrument
 * repository. The global balance mediator and the bus deal commands are passed in directly.
 */
package buyhelper

import amountcalculator.AmountCalculatorComponentHolder
import app.ApplicationProvider
import app.component
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.AuthManager
import com.quavenor.instrument.confirmation.BuyAnalytics
import com.quavenor.instrument.confirmation.BuyHelper
import instrumentscomponent.InstrumentsComponentHolder
import le.AppContextFactory
import quotes.BusQuotesManager
import requests.BinaryRequests

/** Builds the buy helper from the app's services: the selected balance, the deal amount, the current instrument and the deal commands. */
internal object BuyHelperGraph {

    /**
     * This is the default source of this package's BuyHelperImpl, so it runs when that wrapper is
     * first used, not when the wrapper is made.
     */
    fun create(): BuyHelper {
        val app = ApplicationProvider[CoreServices.getContext()]
        val core = AppContextFactory[app]
        // Fully qualified because this is the confirmation package's helper, not the wrapper of
        // the same name in this package.
        return com.quavenor.instrument.confirmation.BuyHelperImpl(
            balanceMediator = BalanceMediator,
            amountValueUseCase = AmountCalculatorComponentHolder.get(app).amountValueUseCase(),
            analytics = BuyAnalytics(
                core.userSettingsRepository(), BalanceMediator, core.marginTradingUi(), AuthManager, CoreServices.analytics()
            ),
            quotesManager = app.component<QuotesManager> { BusQuotesManager() },
            instrumentRepo = InstrumentsComponentHolder.get(app).instrumentRepository(),
            binaryRequests = BinaryRequests.Bus,
        )
    }
}
