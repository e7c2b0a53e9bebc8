package filters

/** A filter that keeps a text field a decimal number: [unnamed.DecimalInputFilter]. */
typealias DecimalInputFilter = unnamed.DecimalInputFilter
