package assets

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset

/**
 * The assets an instrument type starts with, before its first list comes from the server: none,
 * as no asset list is kept between runs.
 */
object InstrumentAssets {
    @JvmStatic
    fun initial(instrumentType: InstrumentType): Map<Int, Asset> = emptyMap()
}
