/*
 * Serves as both the balance hint component and its dependencies. The view model provider is the
 * factory, so the factory must be set before anything reads it. The two nested providers turn core
 * dependencies into the balances and the user prefs that the factory takes.
 */
package balancehintdi

import balancehint.BalanceHintFactory
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.dialogs.balancehint.BalanceHintViewModel
import com.quavenor.dialogs.balancehint.di.BalanceHintComponent
import le.CoreDependencies
import javax.inject.Provider
import prefs.IslamicPreferencesProvider
import unnamed.BalanceHintDependencies

/** The balance hint's graph, as [BalanceHintComponent.get] wires it. */
class BalanceHintComponentImpl : BalanceHintComponent, BalanceHintDependencies {

    /**
     * Reading viewModelProvider before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var factory: BalanceHintFactory

    /**
     * A getter, so it returns whatever factory holds at the moment of reading.
     */
    override val viewModelProvider: Provider<BalanceHintViewModel> get() = factory

    /** The core's balances. */
    class CoreDependencyProvider(private val deps: CoreDependencies) : Provider<BalanceMediator> {
        /**
         * Asks deps on every get instead of keeping the result.
         */
        override fun get(): BalanceMediator = deps.balanceProvider()
    }

    /** The signed-in user's prefs. */
    @Suppress("UNUSED_PARAMETER")
    class CoreServiceProvider(deps: CoreDependencies) : Provider<IslamicPreferencesProvider> {
        /**
         * Each get makes a new prefs object; deps is not read.
         */
        override fun get(): IslamicPreferencesProvider = IslamicPreferencesProvider()
    }
}
