package filters

/** The decimal number input filter: [unnamed.DecimalInputFilter]. */
typealias DecimalInputFilter = unnamed.DecimalInputFilter
