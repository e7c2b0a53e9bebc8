package promocodedi

/** What the promo-code feature gives the deposit's app graph: the same contract the promo centre takes. */
typealias PromocodeDependencies = promocode.PromocodeDependencies
