/*
 * Builds the amount calculator's objects for one app component. Each one is made lazily on first
 * request and then kept, so every caller of a getter gets the same instance. The use cases and the
 * last-value repository all take the single prefs object, so they read and write the same stored
 * values.
 */
package amountcalculator

import amountusecase.AmountValueUseCase
import amountusecase.DefaultAmountUseCase
import app.AppComponent
import app.component
import calculator.AmountCalculatorLastValueRepository
import com.google.gson.Gson
import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceLimits
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.keyboard.AmountCalculatorLastValueRepositoryImpl
import com.quavenor.keyboard.AmountValueUseCaseImpl
import com.quavenor.keyboard.BalanceDealFirstDepositUseCaseImpl
import com.quavenor.keyboard.calculator.AmountCalculatorBalanceDealAmountUseCaseImpl
import ee.PreferencesStore
import ge.InvoiceRepository
import instrumentscomponent.InstrumentsComponentHolder
import le.AppContextFactory

/** The amount calculator's graph, one per app component: the deal amount the panels buy with. */
class AmountCalculatorComponentHolder private constructor(app: AppComponent) {

    /** The calculator's stored values (prefs file "amount_calculator"). */
    val prefs: AmountCalculatorPrefs = object : AmountCalculatorPrefs {
        // The store is lazy, so the prefs file is opened on first use and not when the holder is
        // made.
        private val store by lazy { PreferencesStore.Store(Prefs["amount_calculator"]) }
        override fun prefs(): PreferencesStore.Store = store
    }

    private val amountValueUseCase: AmountValueUseCase by lazy {
        // The features service is fetched once and passed to both the deal amount use case and the
        // first-deposit use case.
        val features = CoreServices.features()
        AmountValueUseCaseImpl(
            prefs = prefs,
            balanceMediator = BalanceMediator,
            instrumentRepo = InstrumentsComponentHolder.get(app).instrumentRepository(),
            defaultAmountUseCase = DefaultAmountUseCase.Impl(
                prefs,
                AmountCalculatorBalanceDealAmountUseCaseImpl(features, BalanceLimiter.Impl(BalanceLimits()), prefs, Gson())
            ),
            balanceDealFirstDeposit = BalanceDealFirstDepositUseCaseImpl(features, BalanceMediator, prefs, InvoiceRepository()),
            appScopeProvider = AppContextFactory[app].appScopeProvider(),
        )
    }

    fun amountValueUseCase(): AmountValueUseCase = amountValueUseCase

    /** The last amounts per instrument type, kept in the same prefs. */
    private val lastValueRepository: AmountCalculatorLastValueRepository by lazy { AmountCalculatorLastValueRepositoryImpl(prefs) }

    fun lastValueRepository(): AmountCalculatorLastValueRepository = lastValueRepository

    /** Whether the calculator is open, one for the app. */
    private val visibilityRepository by lazy { AmountCalculatorVisibilityRepository() }

    /**
     * The StateFlow starts closed, and every screen that uses this holder sees one shared open or
     * closed value.
     */
    fun visibilityRepository(): AmountCalculatorVisibilityRepository = visibilityRepository

    /**
     * The constructor is private, so holders come only from get. The app is passed in because the
     * amount use case reaches the instruments graph and the app scope through it.
     */
    companion object {
        @JvmStatic
        fun get(app: AppComponent): AmountCalculatorComponentHolder = app.component { AmountCalculatorComponentHolder(app) }
    }
}
