/*
 * Declares the promo-code parts the deposit screens take from the app and a factory that builds
 * one implementation per app component. The repository and analytics are lazy fields, so every
 * call on the same instance returns the same object. The two time-left use cases are built anew on
 * each call, and the input use case is fetched from promocodeComponent(app) on each call.
 */
package promocodedependencies

import a40.PromocodeInputUseCase
import app.AppComponent
import app.component
import ck.UserLocale
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.SocketManager
import com.quavenor.core.util.time_left.TimeLeftUseCaseImpl
import com.quavenor.promocode.data.analytics.PromocodeDepositAnalyticsImpl
import com.quavenor.promocode.data.repository.PromocodeRepositoryImpl
import com.quavenor.promocode.data.requests.PromocodeRequestsImpl
import com.quavenor.promocode.data.requests.models.Promocode
import ek.TimeLeft
import usecase.TimeLeftUseCase
import w30.PromocodeAnalytics
import x30.PromocodeRepository
import z30.promocodeComponent

/** What the deposit's promo-code screens take from the app: the promo-code feature's parts. */
interface PromocodeDependencies {
    fun promocodeRepository(): PromocodeRepository
    fun timeLeftUseCase(): TimeLeftUseCase
    fun promocodeAnalytics(): PromocodeAnalytics
    fun promocodeInputUseCase(): PromocodeInputUseCase
    fun expirationTimeUseCase(): ek.TimeLeftUseCase
}

/** The app's one [PromocodeDependencies] (made on the first request and kept in the app component). */
object PromocodeDependenciesFactory {

    @JvmStatic
    fun create(app: AppComponent): PromocodeDependencies = app.component { AppPromocodeDependencies(app) }

    private class AppPromocodeDependencies(private val app: AppComponent) : PromocodeDependencies {

        /**
         * Built on first use and then returned by every promocodeRepository() call, so all screens
         * using this instance share one repository.
         */
        private val repository by lazy { PromocodeRepositoryImpl(PromocodeRequestsImpl(), SocketManager, UserLocale()) }

        private val analytics by lazy { PromocodeDepositAnalyticsImpl(app.coreDependencies().analytics()) }

        override fun promocodeRepository(): PromocodeRepository = repository

        /** The code's time left by the server clock; none for a code without an expiry. */
        override fun timeLeftUseCase(): TimeLeftUseCase = object : TimeLeftUseCase {
            // Seconds left by the server clock. For example, an expiry 10,500 ms after the current
            // time gives 10, because integer division truncates. An already expired code gives 0
            // rather than a negative value.
            override fun getTimeLeft(promocode: Promocode): TimeLeft? = promocode.expiresAtMillis?.let { expiresAt ->
                TimeLeft(maxOf(0L, (expiresAt - CoreServices.timeManager().currentTime()) / 1000L))
            }
        }

        override fun promocodeAnalytics(): PromocodeAnalytics = analytics

        /**
         * Not cached here: each call goes back to promocodeComponent(app).
         */
        override fun promocodeInputUseCase(): PromocodeInputUseCase = promocodeComponent(app).promocodeInputUseCase()

        /**
         * A new instance per call, over the same time manager that the countdown above reads.
         */
        override fun expirationTimeUseCase(): ek.TimeLeftUseCase = TimeLeftUseCaseImpl(CoreServices.timeManager())
    }
}
