package pendingprice

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price.PendingPriceComponent
import com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price.PendingPriceViewModel
import common.ViewModelFactory
import io.reactivex.Maybe
import javax.inject.Provider
import le.CoreDependencies
import prefs.PrefsStoreFactory

/**
 * The pending-price block's graph in the form dagger generates it: [PendingPriceComponent.create] sets its
 * providers field by field.
 */
class DaggerPendingPriceComponent : PendingPriceComponent {
    lateinit var orderSideProvider: Provider<OrderSide>
    lateinit var assetIdProvider: Provider<Int>
    lateinit var instrumentTypeProvider: Provider<InstrumentType>
    lateinit var assetUseCaseFactory: Provider<Maybe<Asset>>
    lateinit var viewModelFactory: Provider<PendingPriceViewModel>

    override val viewModel: ViewModelFactory<PendingPriceViewModel>
        get() = ViewModelFactory(viewModelFactory)

    /** Where the block's asset is looked up: the app's asset manager. */
    class AssetInfoProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = AssetManager.Default
    }

    /** The asset manager of the asset part's dependencies. */
    class AssetManagerProvider(private val deps: PrefsStoreFactory.Store) : Provider<AssetManager> {
        override fun get(): AssetManager = deps.assetManager()
    }
}
