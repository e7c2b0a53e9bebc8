package promocentredi

/** What the promo centre's app component hands to the graphs built on it (PromoCentreAppComponent). */
interface PromoCentreDependencies
