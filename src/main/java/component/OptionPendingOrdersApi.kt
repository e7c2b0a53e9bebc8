package component

/** What the option pending orders' feature gives the rest of the app. */
interface OptionPendingOrdersApi
