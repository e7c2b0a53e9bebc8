package eh

import com.quavenor.core.microservices.trading.response.asset.AssetBrandImage
import io.reactivex.Single

/** The brand icons of the assets, by asset id. */
interface AssetBrandImagesRequests {
    fun getBrandImages(): Single<Map<Int, AssetBrandImage>>
}
