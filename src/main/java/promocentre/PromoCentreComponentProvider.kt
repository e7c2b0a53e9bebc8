package promocentre

import android.content.Context
import app.AppComponent
import app.ApplicationProvider
import app.component
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.deeplink.data.DeeplinkManager
import com.quavenor.promo_centre.data.PromoCentreAnalyticsImpl
import com.quavenor.promo_centre.domain.PromoCentreUnreadIndicatorUseCase
import ck.UserLocale
import com.quavenor.promocode.data.requests.PromocodeRequestsImpl
import indicators.LeftPanelIndicators
import promocodedependencies.PromocodeDependenciesFactory
import usecase.TimeLeftUseCase
import x30.PromocodeRepository
import y30.PromocodeRequests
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

    /** What the promo code details (PromoCentreInfoDialog) work with: the deposit's promo-code parts. */
    fun infoDependencies(): InfoDependencies {
        val promocodes = PromocodeDependenciesFactory.create(app)
        return InfoDependencies(
            requests = PromocodeRequestsImpl(),
            locale = UserLocale(),
            currency = { BalanceMediator.instance.getSelectedBalance()?.currency?.name ?: "USD" },
            promocodeRepository = promocodes.promocodeRepository(),
            timeLeftUseCase = promocodes.timeLeftUseCase(),
            analytics = app.component<PromoCentreAnalytics> { PromoCentreAnalyticsImpl(app.coreDependencies().analytics()) },
            router = PromoCentreRouterImpl(),
        )
    }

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

/** The promo code details' dependencies (PromoCentreComponentProvider.infoDependencies). */
class InfoDependencies(
    val requests: PromocodeRequests,
    val locale: UserLocale,
    /** The currency of the selected balance, which the server describes the code in. */
    val currency: () -> String,
    val promocodeRepository: PromocodeRepository,
    val timeLeftUseCase: TimeLeftUseCase,
    val analytics: PromoCentreAnalytics,
    val router: PromoCentreRouter,
)
