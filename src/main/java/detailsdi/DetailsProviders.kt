package detailsdi

import assets.AssetManager
import com.quavenor.portfolio.details.lightforex.DetailsParams
import com.quavenor.portfolio.details.lightforex.LFDetailsViewModelFactory
import com.quavenor.portfolio.details.lightforex.LFInfoViewModelFactory
import com.quavenor.portfolio.details.lightforex.LFTopBarViewModelFactory
import com.quavenor.portfolio.details.lightforex.LightForexDetailsViewModel
import com.quavenor.portfolio.details.lightforex.usecase.FromPipsCalculatorUseCase
import javax.inject.Provider
import signals.SignalCombiner

/** Makes the details screen's view model for a deal. */
fun interface DetailsViewModelFactory {
    fun create(params: DetailsParams): LightForexDetailsViewModel
}

/** [DetailsViewModelFactory] over the graph's [LFDetailsViewModelFactory]. */
class DetailsViewModelProvider(private val factory: LFDetailsViewModelFactory) : DetailsViewModelFactory {
    override fun create(params: DetailsParams): LightForexDetailsViewModel = factory.create(params)
}

/** The graph's info part ([LFInfoViewModelFactory]). */
interface CalculatorUseCase {
    val factory: LFInfoViewModelFactory
}

class InfoViewModelProvider(override val factory: LFInfoViewModelFactory) : CalculatorUseCase

/** The graph's top bar part ([LFTopBarViewModelFactory]). */
interface TabsIndicatorLambda {
    val factory: LFTopBarViewModelFactory
}

class TopBarViewModelProvider(override val factory: LFTopBarViewModelFactory) : TabsIndicatorLambda

/** The deals' profit streams, made by [module] over the instruments' assets. */
class StreamProviderFactory(
    private val module: DetailsModule,
    private val instruments: Provider<AssetManager>,
) : Provider<FromPipsCalculatorUseCase> {
    override fun get(): FromPipsCalculatorUseCase = module.profitSource(instruments.get())
}

/** The assets the details rows are formatted with. */
class FormatterProviderFactory(
    private val module: DetailsModule,
    private val instruments: Provider<AssetManager>,
) : Provider<AssetManager> {
    override fun get(): AssetManager = instruments.get()
}

/** The selected balance, through the details' [BalanceMediator]. */
class BalanceProviderFactory(
    private val module: DetailsModule,
    private val account: Provider<*>,
    private val balanceMediator: BalanceMediator,
    private val signals: SignalCombiner,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : Provider<BalanceMediator> {
    override fun get(): BalanceMediator = balanceMediator
}

/** The details screen's Compose state: whether its keypad is open. */
class StateProviderFactory(private val module: DetailsModule) : Provider<keypad.KeypadState> {
    override fun get(): keypad.KeypadState = keypad.KeypadState()
}

/** The app's resources, for the details' texts. */
class ResourcesProviderFactory(
    private val module: DetailsModule,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : Provider<android.content.res.Resources> {
    override fun get(): android.content.res.Resources = com.quavenor.core.CoreServices.getApplication().resources
}
