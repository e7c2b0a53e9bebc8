package portfoliocore

import com.quavenor.portfolio.hor.PortfolioAction

/** The horizontal portfolio's pending confirmation: the action waiting for the user's answer. */
data class PortfolioUiState(val action: PortfolioAction)
