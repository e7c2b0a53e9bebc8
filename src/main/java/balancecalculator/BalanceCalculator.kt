package balancecalculator

/** The margin-level gauge calculator: [balanceapi.BalanceCalculator]. */
typealias BalanceCalculator = balanceapi.BalanceCalculator
