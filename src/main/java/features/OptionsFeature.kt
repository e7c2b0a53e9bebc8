package features

import com.quavenor.core.CoreServices

/** The server's "options" feature: whether the account trades options (else digital options only). */
object OptionsFeature {
    const val NAME = "options"

    fun isEnabled(): Boolean = CoreServices.features().isEnabled(NAME)
}
