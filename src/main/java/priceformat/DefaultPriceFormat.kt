package priceformat

/** Prices of other instruments: the number as it is. */
object DefaultPriceFormat : PriceFormatStrategy {
    override fun pattern(): String = "%s"
}
