/*
 * Builds the risks repository through the app's component lookup, wrapping a RiskRepo looked up
 * the same way over RisksRequests.Impl.
 */
package trading

import app.AppComponent
import app.component
import com.quavenor.core.data.repository.RiskRepo
import com.quavenor.core.data.repository.RisksRepositoryImpl
import com.quavenor.core.microservices.risks.RisksRequests
import risks.RisksRepository

/** The trading fees, kept once per app. */
object TradingDependenciesFactory {
    /**
     * Java callers can call this on the object directly, without INSTANCE.
     */
    @JvmStatic
    fun tradingDependencies(app: AppComponent): RisksRepository =
        app.component<RisksRepository> { RisksRepository.Impl(app.component<RiskRepo> { RisksRepositoryImpl(RisksRequests.Impl) }) }
}
