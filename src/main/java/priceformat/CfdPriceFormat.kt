package priceformat

/** Prices of cfd instruments: the number as it is. */
object CfdPriceFormat : PriceFormatStrategy {
    override fun pattern(): String = "%s"
}
