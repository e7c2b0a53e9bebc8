package balance

/** The balance feature's component from the app component: [balancedi.BalanceComponentProvider]. */
typealias BalanceComponentProvider = balancedi.BalanceComponentProvider
