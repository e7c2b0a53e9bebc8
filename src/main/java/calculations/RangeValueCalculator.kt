package calculations

/** [calculation.RangeValueCalculator] under its other machine-made package. */
typealias RangeValueCalculator = calculation.RangeValueCalculator
