package balance

/** The selected balance: [com.quavenor.core.data.mediators.BalanceMediator]. */
typealias BalanceMediator = com.quavenor.core.data.mediators.BalanceMediator
