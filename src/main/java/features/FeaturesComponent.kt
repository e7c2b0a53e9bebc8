package features

import app.AppComponent
import com.quavenor.core.features.marginal.MarginTradingUi

/** The features the asset-info view model's factory reads from [app]: the margin trading interface. */
class FeaturesComponent private constructor(private val app: AppComponent) {

    fun marginTradingUi(): MarginTradingUi = app.coreDependencies().marginTradingUi()

    companion object {
        @JvmStatic
        fun get(app: AppComponent): FeaturesComponent = FeaturesComponent(app)
    }
}
