package promocode

/** What the promocode part hands to the graphs that take it (the promo centre's app component). */
interface PromocodeDependencies
