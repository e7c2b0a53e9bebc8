package promocentre

import android.content.Context
import app.AppComponent
import app.ApplicationProvider
import app.component
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.deeplink.data.DeeplinkManager
import com.quavenor.promo_centre.data.PromoCentreAnalyticsImpl
import com.quavenor.promo_centre.domain.PromoCentreUnreadIndicatorUseCase
import indicators.LeftPanelIndicators
import router.PromoCentreRouter
import router.PromoCentreRouterImpl

/** What the promo centre gives the rest of the app, from the app component. */
class PromoCentreComponentProvider private constructor(private val app: AppComponent) {

    /** The app's one promo centre indicator (the left panel's indicators). */
    fun promoCentreUnreadIndicatorUseCase(): PromoCentreUnreadIndicatorUseCase =
        app.component<LeftPanelIndicators> { LeftPanelIndicators(app as Context) }

    /** What the server promo popup (PromoCentreServerDialog) works with. */
    fun serverDialogDependencies(): ServerDialogDependencies = ServerDialogDependencies(
        analytics = app.component<PromoCentreAnalytics> { PromoCentreAnalyticsImpl(app.coreDependencies().analytics()) },
        balanceMediator = BalanceMediator.instance,
        deeplinkManager = app.component<DeeplinkManager> { DeeplinkManager() },
        router = PromoCentreRouterImpl(),
    )

    companion object {
        @JvmStatic
        fun from(app: AppComponent) = PromoCentreComponentProvider(app)

        /** The promo centre of the app [context] belongs to. */
        @JvmStatic
        fun get(context: Context) = from(ApplicationProvider[context])
    }
}

/** The server promo popup's dependencies (PromoCentreComponentProvider.serverDialogDependencies). */
class ServerDialogDependencies(
    val analytics: PromoCentreAnalytics,
    val balanceMediator: BalanceMediator,
    val deeplinkManager: DeeplinkManager,
    val router: PromoCentreRouter,
)
