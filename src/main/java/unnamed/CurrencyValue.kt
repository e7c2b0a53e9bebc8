package unnamed

typealias CurrencyValue = com.quavenor.portfolio.CurrencyConversion
