package deals

/** The deal amount limits of the balances' currencies; the calculator holds them for its balance. */
interface DealLimits
