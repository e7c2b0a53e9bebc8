package e00

/** The pending option orders of the current balance: [domain.OptionPendingOrdersRepository]. */
typealias OptionPendingOrdersRepository = domain.OptionPendingOrdersRepository
