package portfolio

/** [com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests] under the name its users import. */
typealias MarginalPortfolioRequests = com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests
