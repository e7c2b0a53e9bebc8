package signals

import com.quavenor.portfolio.PortfolioManager
import javax.inject.Provider

/** What the details' balance reacts to: the account, the settings and the portfolio. */
class SignalCombiner(
    val account: Provider<*>,
    val settings: Provider<*>,
    val portfolio: Provider<PortfolioManager>,
)
