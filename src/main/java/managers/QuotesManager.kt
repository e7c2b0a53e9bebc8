package managers

/** The quotes: [quotes.QuotesManager]. */
typealias QuotesManager = quotes.QuotesManager
