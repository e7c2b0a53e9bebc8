package unnamed

/** Opens the deposit flow: [deposit.DepositNavigator]. */
typealias DepositNavigation = deposit.DepositNavigator
