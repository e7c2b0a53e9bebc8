package quantityinput

import assets.AssetManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.util.AmountFormatter
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.QuantityComponent
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.QuantityViewModel
import com.quavenor.instruments.InstrumentsProvider
import io.reactivex.Maybe
import javax.inject.Provider
import le.CoreDependencies
import prefs.PrefsStoreFactory
import repositories.GeneralRepository

/**
 * The quantity block's graph in the form dagger generates it: [QuantityComponent.create] sets its providers
 * field by field.
 */
class DaggerQuantityComponent : QuantityComponent {
    lateinit var assetManagerProvider: Provider<AssetManager>
    lateinit var leverageProvider: Provider<InstrumentsProvider>
    lateinit var assetIdProvider: Provider<Int>
    lateinit var instrumentTypeProvider: Provider<InstrumentType>
    lateinit var assetUseCaseFactory: Provider<Maybe<Asset>>
    lateinit var balanceProvider: Provider<BalanceMediator>
    lateinit var viewModelFactory: Provider<QuantityViewModel>

    /** The asset manager of the asset part's dependencies. */
    class AssetManagerProvider(private val deps: PrefsStoreFactory.Store) : Provider<AssetManager> {
        override fun get(): AssetManager = deps.assetManager()
    }

    /** Where the instruments' leverages come from. */
    class LeverageProvider(private val deps: CoreDependencies) : Provider<InstrumentsProvider> {
        override fun get(): InstrumentsProvider = deps.leverageSource()
    }

    /** Where the block's asset is looked up: the app's asset manager. */
    class AssetInfoProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = AssetManager.Default
    }

    /** The user's balances. */
    class BalanceProvider(private val deps: CoreDependencies) : Provider<BalanceMediator> {
        override fun get(): BalanceMediator = deps.balanceMediator()
    }

    /** The currency requests (the general repository) of the core's dependencies. */
    class CurrencyRequestsProvider(private val deps: CoreDependencies) : Provider<GeneralRepository> {
        override fun get(): GeneralRepository = deps.generalRepository()
    }

    /** How amounts are shown. */
    class FormatterProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<AmountFormatter> {
        override fun get(): AmountFormatter = AmountFormatter
    }

    /** The user's trading settings. */
    class TradingSettingsProvider(private val deps: CoreDependencies) : Provider<UserSettingsRepository> {
        override fun get(): UserSettingsRepository = deps.userSettingsRepository()
    }
}
