package da

/** The balance panel's selector use case (its title and "open-balance-selector" flag streams). */
interface BalanceSelectorUseCase
