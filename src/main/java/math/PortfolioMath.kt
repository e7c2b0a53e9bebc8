package math

typealias PortfolioMath = com.quavenor.portfolio.position.PortfolioMath
