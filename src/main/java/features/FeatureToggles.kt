package features

import unnamed.AppVariant

/** Build-time switches of variant features. */
object FeatureToggles {
    /** The partner variant's margin-level text: on in that variant only. */
    @JvmStatic
    fun isFbMarginLevelEnabled(): Boolean = AppVariant.isFb()

    /** A Forex-only variant (no CFDs): off in this build. */
    @JvmStatic
    fun isForexOnly(): Boolean = false
}
