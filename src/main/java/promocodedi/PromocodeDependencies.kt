package promocodedi

/** What the promo-code feature gives the deposit's app graph. */
interface PromocodeDependencies
