package mediator

import app.AppComponent
import le.CoreDependencies

/** The app's balance mediator, as the balances menu's graph takes it from the app component. */
object PagerPageLambda {
    @JvmStatic
    fun get(app: AppComponent): com.quavenor.core.data.mediators.BalanceMediator = CoreDependencies.getInstance(app).balanceMediator()
}
