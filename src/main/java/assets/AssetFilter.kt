package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

/** The shared test behind core.rx.AssetPredicateAdapter: lets through the stream's trading assets ([Asset]) only. */
class AssetFilter private constructor() : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean = item is Asset

    companion object {
        @JvmField val INSTANCE = AssetFilter()
    }
}
