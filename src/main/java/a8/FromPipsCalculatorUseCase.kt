package a8

/** The amount calculator's last amounts: [calculator.AmountCalculatorLastValueRepository]. */
typealias FromPipsCalculatorUseCase = calculator.AmountCalculatorLastValueRepository
