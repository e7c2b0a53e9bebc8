package depositdi

import com.quavenor.balance.common.di.BalanceComponent
import balancedi.BalanceComponentProvider
import com.quavenor.deposit.di.DepositAppComponent
import le.CoreDependencies
import depositbonusdi.DepositBonusDependencies

/** The deposit feature's app-wide module. */
class DepositAppModule

/** The deposit's app graph, as [DepositAppComponent.get] makes it: its balance side is the balance feature's component. */
class DepositAppComponentImpl(
    val module: DepositAppModule,
    val coreDependencies: CoreDependencies,
    val depositBonusDependencies: DepositBonusDependencies
) : DepositAppComponent(), BalanceComponent by BalanceComponentProvider.component()
