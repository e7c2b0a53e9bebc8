package quotes

/** The app's quotes ([n70.QuotesComponentFactory]). */
typealias QuotesComponentFactory = n70.QuotesComponentFactory
