package balancedi

/** The balance feature's component: [com.quavenor.balance.common.di.BalanceComponent]. */
typealias BalanceComponent = com.quavenor.balance.common.di.BalanceComponent
