package pipscalculator

/** The pip calculator's dependencies of a feature graph: the core's dependency set ([le.AppContextFactory]). */
typealias FromPipsCalculatorUseCaseProvider = le.AppContextFactory
