package ranges

/** A TP/SL price range, under the name the TP/SL router gives it. */
typealias PagerPageLambda = pricerange.PriceRange

/** A TP/SL pips range, under the name the TP/SL router gives it. */
typealias BalanceMediator = pricerange.PriceRange
