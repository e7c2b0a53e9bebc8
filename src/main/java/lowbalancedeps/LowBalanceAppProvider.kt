package lowbalancedeps

import app.AppComponent
import app.component
import com.quavenor.low_balance.di.LowBalanceAppComponent
import le.AppContextFactory

/** The app-wide low balance dependency set, kept by the app component. */
object LowBalanceAppProvider {
    @JvmStatic
    fun getLowBalanceAppDependencies(app: AppComponent): LowBalanceAppDependencies =
        app.component<LowBalanceAppComponent> { LowBalanceAppComponent.get(AppContextFactory[app]) }
}
