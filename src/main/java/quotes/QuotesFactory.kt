package quotes

/** The app's quotes repository ([quotesfactory.QuotesFactory]). */
typealias QuotesFactory = quotesfactory.QuotesFactory
