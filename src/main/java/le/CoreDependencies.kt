package le

import ai.PoweredByBadgeUseCase
import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.powered_by_badge.PoweredByBadgeUseCaseImpl

/**
 * What the core gives the app's feature components (their Dagger dependency). Its provision
 * methods are added as the components that depend on it join the build.
 */
interface CoreDependencies {

    /** The "powered by" brand badge of the offline page, from the core's feature toggles. */
    fun poweredByBadgeUseCase(): PoweredByBadgeUseCase =
        PoweredByBadgeUseCaseImpl(CoreServices.features(), Config.getInstance(), AppPrefs)
}
