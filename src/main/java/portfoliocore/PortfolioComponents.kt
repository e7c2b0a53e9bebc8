package portfoliocore

import app.AppComponent
import com.quavenor.portfolio.PortfolioManager

/** The portfolio's part of the app component: the app-wide [PortfolioManager]. */
object PortfolioComponents {
    @JvmStatic
    fun get(app: AppComponent): Component = Component

    object Component {
        fun portfolioManager(): PortfolioManager = PortfolioManager.Impl
    }
}
