/*
 * Builds, on first use, the app's instrument managers and the repository that reads the selected
 * tab's instrument through them. [get] returns the holder kept by the app component, which creates
 * one through the private constructor when asked. Calling [instrumentRepository] builds
 * [repository], which builds [managers], which in turn builds [marginInstruments]. Because all
 * three are lazy, nothing is built until the repository or a manager is first asked for.
 */
package instrumentscomponent

import app.AppComponent
import app.component
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.core.CoreServices
import com.quavenor.instruments.BlitzOptionManager
import com.quavenor.instruments.CfdInstrumentManager
import com.quavenor.instruments.DigitalOptionManager
import com.quavenor.instruments.FxOptionManager
import com.quavenor.instruments.InvestInstrumentManager
import com.quavenor.instruments.binary.BinaryOptionManager
import com.quavenor.instruments.margin.MarginInstrumentManager
import com.quavenor.instruments.margin.MarginInstrumentStorage
import com.quavenor.portfolio.PortfolioManager
import expirations.ExpirationHelper
import optiondiff.BinaryOptionDiff
import com.quavenor.instruments.InstrumentRepository
import instrument.InstrumentManagerProvider
import options.PagerInspectionLambda
import assets.AssetManager
import repository.OptionInstrumentRepository

/**
 * The instruments part as the panels reach it: one app-wide repository of the selected tab's
 * instrument, over the managers registered in [managers] (one per instrument type).
 */
class InstrumentsComponentHolder private constructor() {

    /**
     * Each register call maps every listed type to the same manager object. A type registered
     * twice keeps the later manager, and a type not listed here makes the provider's get throw
     * IllegalArgumentException.
     */
    val managers by lazy {
        InstrumentManagerProvider().apply {
            // Forex, CFD and crypto all resolve to this one CFD manager, so lookups for any of the
            // three types return the same object.
            register(
                CfdInstrumentManager(PortfolioManager.Impl),
                InstrumentType.FOREX_INSTRUMENT, InstrumentType.CFD_INSTRUMENT, InstrumentType.CRYPTO_INSTRUMENT
            )
            register(InvestInstrumentManager(PortfolioManager.Impl), InstrumentType.INVEST_INSTRUMENT)
            register(
                BlitzOptionManager(CoreServices.timeManager(), object : PagerInspectionLambda {}, CoreServices.features()),
                InstrumentType.BLITZ_INSTRUMENT
            )
            register(
                BinaryOptionManager(PortfolioManager.Impl, ExpirationHelper(CoreServices.timeManager()), BinaryOptionDiff()),
                InstrumentType.TURBO_INSTRUMENT, InstrumentType.BINARY_INSTRUMENT
            )
            // The digital and FX managers each get their own OptionInstrumentRepository instance,
            // while AssetManager.Default and the time manager are shared between them.
            register(
                DigitalOptionManager(PortfolioManager.Impl, OptionInstrumentRepository(), AssetManager.Default, CoreServices.timeManager()),
                InstrumentType.DIGITAL_INSTRUMENT
            )
            register(
                FxOptionManager(PortfolioManager.Impl, OptionInstrumentRepository(), AssetManager.Default, CoreServices.timeManager()),
                InstrumentType.FX_INSTRUMENT
            )
            // This reads [marginInstruments], which is declared below. That works only because
            // both properties are lazy: the storage is built on the first access to managers, not
            // in declaration order.
            register(
                MarginInstrumentManager(marginInstruments),
                InstrumentType.MARGIN_FOREX_INSTRUMENT, InstrumentType.MARGIN_CFD_INSTRUMENT, InstrumentType.MARGIN_CRYPTO_INSTRUMENT
            )
        }
    }

    /** The margin instruments (margin forex, CFD and crypto), built from their marginal assets. */
    val marginInstruments by lazy { MarginInstrumentStorage(CoreServices.timeManager()).createStorage() }

    /**
     * Building the repository forces [managers] as well, so the first call to instrumentRepository
     * creates every manager.
     */
    private val repository by lazy { InstrumentRepository(TabModelFacade.infoProvider, managers) }

    fun instrumentRepository(): InstrumentRepository = repository

    companion object {
        /** The app's instance, kept by [app]. */
        @JvmStatic
        fun get(app: AppComponent): InstrumentsComponentHolder = app.component { InstrumentsComponentHolder() }
    }
}
