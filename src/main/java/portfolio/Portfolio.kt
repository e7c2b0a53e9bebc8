package portfolio

/** The app's portfolio, as the instrument managers take it: [com.quavenor.portfolio.PortfolioManager]. */
typealias Portfolio = com.quavenor.portfolio.PortfolioManager
