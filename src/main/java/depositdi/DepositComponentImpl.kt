package depositdi

import com.quavenor.deposit.di.DepositComponent
import dagger.internal.Factory

/** The deposit screens' view-model factory that [DepositComponent.get] holds. */
class DepositFactory

/** The deposit screens' graph, as [DepositComponent.get] wires it. */
class DepositComponentImpl : DepositComponent {
    lateinit var factoryHolder: Factory<DepositFactory>
}
