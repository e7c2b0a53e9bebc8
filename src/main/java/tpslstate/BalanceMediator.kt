package tpslstate

/** The range check of a limit switcher: [validation.RangeValidator] under its machine-made name. */
typealias BalanceMediator = validation.RangeValidator
