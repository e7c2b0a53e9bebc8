package priceformat

/** Prices of forex instruments: the number as it is. */
object ForexPriceFormat : PriceFormatStrategy {
    override fun pattern(): String = "%s"
}
