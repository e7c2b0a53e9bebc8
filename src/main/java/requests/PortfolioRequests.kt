package requests

import com.quavenor.core.microservices.portfolio.IPortfolioRequests
import com.quavenor.core.microservices.portfolio.PortfolioRequestsImpl

/** The app's calls to the portfolio service. */
object PortfolioRequests : IPortfolioRequests by PortfolioRequestsImpl()
