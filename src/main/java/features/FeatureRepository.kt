package features

import com.quavenor.core.microservices.features.response.Feature
import io.reactivex.Flowable

/** The server's features by name, as the debug console's feature list reads them. */
interface FeatureRepository {
    val items: Flowable<Map<String, Feature>>
}
