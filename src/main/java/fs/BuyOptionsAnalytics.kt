package fs

/** The option deal analytics (call/put presses): [com.quavenor.instrument.confirmation.BuyHelper]. */
typealias BuyOptionsAnalytics = com.quavenor.instrument.confirmation.BuyHelper
