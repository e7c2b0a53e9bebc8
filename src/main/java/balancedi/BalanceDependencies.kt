package balancedi

/** The balance feature's dependencies, as its component exposes them. */
interface BalanceDependencies

/** The balances' mediator the balance feature works on: core's [com.quavenor.core.data.mediators.BalanceMediator]. */
typealias BalanceMediator = com.quavenor.core.data.mediators.BalanceMediator
