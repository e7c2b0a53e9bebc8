package balance

/** The currencies for further balances: [currencies.MultiBalanceCurrencies]. */
typealias MultiBalanceCurrencies = currencies.MultiBalanceCurrencies
