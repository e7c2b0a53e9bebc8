package filters

/** A filter that keeps a quantity field to its scale: [com.quavenor.instrument.quantitytools.QuantityInputFilter]. */
typealias QuantityInputFilter = com.quavenor.instrument.quantitytools.QuantityInputFilter
