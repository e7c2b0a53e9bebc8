package routes

/** The navigations of the multi-currency balances' trade-room delegate. */
interface NavigationEvent
