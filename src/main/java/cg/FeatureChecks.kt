package cg

import com.quavenor.core.microservices.features.response.Feature

/** Checks on a feature toggle that may be absent. */
object FeatureChecks {
    /** True only for a toggle that is present and on. */
    @JvmStatic
    fun isEnabled(feature: Feature?): Boolean = feature?.isEnabled == true
}
