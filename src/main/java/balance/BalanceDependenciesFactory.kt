package balance

import app.AppComponent
import balancedi.BalanceDependencies

/** The balance feature's dependencies, kept by the app component. */
object BalanceDependenciesFactory {
    fun create(app: AppComponent): BalanceDependencies =
        app.component(BalanceDependencies::class.java) { object : BalanceDependencies {} }
}
