package quantitykeyboard

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard.QuantityKeyboardComponent
import javax.inject.Provider
import le.CoreDependencies
import prefs.PrefsStoreFactory
import repositories.GeneralRepository

/**
 * The quantity keyboard's graph in the form dagger generates it: [QuantityKeyboardComponent.create] sets its
 * providers field by field.
 */
class DaggerQuantityKeyboardComponent : QuantityKeyboardComponent {
    lateinit var assetIdProvider: Provider<Int>
    lateinit var instrumentTypeProvider: Provider<InstrumentType>
    lateinit var assetManagerProvider: Provider<AssetManager>
    lateinit var viewModelFactory: Provider<QuantityKeyboardViewModel>

    /** The asset manager of the asset part's dependencies. */
    class AssetManagerProvider(private val deps: PrefsStoreFactory.Store) : Provider<AssetManager> {
        override fun get(): AssetManager = deps.assetManager()
    }

    /** The currency requests (the general repository) of the core's dependencies. */
    class CurrencyRequestsProvider(private val deps: CoreDependencies) : Provider<GeneralRepository> {
        override fun get(): GeneralRepository = deps.generalRepository()
    }

    /** Where the keyboard's asset is looked up: the app's asset manager. */
    class AssetInfoProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = AssetManager.Default
    }
}
