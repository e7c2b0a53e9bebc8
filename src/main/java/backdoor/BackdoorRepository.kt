package backdoor

import com.quavenor.core.microservices.features.response.Feature

/** Where the debug console hands the features it edited (the feature list's Apply). */
interface BackdoorRepository {
    fun update(features: List<Feature>)
}
