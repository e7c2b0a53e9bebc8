package w50

import c9.AssetDependencies
import com.quavenor.config.Config
import com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests
import com.quavenor.toasts.ToastsComponent
import com.quavenor.toasts.ToastsManager
import com.quavenor.toasts.helper.ToastHelperImpl
import f40.PushComponentBase
import g7.BinariesComponentImpl
import le.CoreDependencies
import mh.AlertRequests

/**
 * The toasts graph (what dagger would generate; no `@Component` is in the tree): the app's toast
 * manager, fed by one [ToastHelperImpl].
 */
class DaggerToastsComponent(
    @Suppress("UNUSED_PARAMETER") binaries: BinariesComponentImpl,
    push: PushComponentBase,
    @Suppress("UNUSED_PARAMETER") assetDependencies: AssetDependencies,
    core: CoreDependencies
) : ToastsComponent {
    private val helper: ToastHelper by lazy {
        ToastHelperImpl(
            ToastsManager, push.pushManager(), assets.AssetManager.Default, core.balanceMediator(),
            MarginalPortfolioRequests, AlertRequests.Bus, Config.getInstance(), core.authManager()
        )
    }

    init {
        ToastsManager.helper = helper
    }

    override fun toastsManager(): ToastsManager = ToastsManager

    override fun toastHelper(): ToastHelper = helper
}
