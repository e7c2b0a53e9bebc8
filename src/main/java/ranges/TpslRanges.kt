package ranges

/** A TP/SL pips range, under the name the TP/SL router gives it. */
typealias BalanceMediator = pricerange.PriceRange
