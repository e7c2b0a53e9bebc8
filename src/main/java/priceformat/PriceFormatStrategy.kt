package priceformat

/** How a price of one kind of instrument is written: a pattern taking the formatted number. */
interface PriceFormatStrategy {
    fun pattern(): String
}
