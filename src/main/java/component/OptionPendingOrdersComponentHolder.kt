/*
 * Lazily builds one option pending orders component for the process, wiring its repository and
 * view model factory from CoreDependencies. Because get is synchronized and the field is volatile,
 * concurrent first calls build only one component. Later calls return the cached component
 * whatever core they pass.
 */
package component

import com.google.gson.Gson
import com.quavenor.core.features.deal.MinDealFeature
import com.quavenor.option_pending_orders.common.di.OptionPendingOrdersComponent
import le.CoreDependencies
import deallimits.CalculatorUseCaseImpl
import navigation.NavigationUseCaseImpl
import orders.PendingOrdersRepository

/** The option pending orders' component: made on the first request, then kept. */
object OptionPendingOrdersComponentHolder {

    @Volatile
    private var component: OptionPendingOrdersComponent? = null

    @Synchronized
    fun get(core: CoreDependencies): OptionPendingOrdersApi =
        component ?: create(core).also { component = it }

    private fun create(core: CoreDependencies): OptionPendingOrdersComponent {
        // The settings screens' navigations go out through the repository the screen binds.
        val navigation = NavigationUseCaseImpl()
        // Deal limits read the minimum-deal feature through the core's features provider.
        val dealLimits = CalculatorUseCaseImpl(MinDealFeature(Gson(), core.featuresProvider()))
        return object : OptionPendingOrdersComponent {
            override val repository = object : PendingOrdersRepository {
                // This is a getter, so each read returns the commands of the one navigation
                // instance that is also given to the view model factory.
                override val navigationCommands get() = navigation.commands
            }
            override val viewModelFactory = OptionPendingOrdersViewModelFactory(core.balanceMediator(), dealLimits, navigation)
        }
    }
}
