package promocentre

import android.content.Context
import app.AppComponent
import app.component
import com.quavenor.promo_centre.domain.PromoCentreUnreadIndicatorUseCase
import indicators.LeftPanelIndicators

/** What the promo centre gives the rest of the app, from the app component. */
class PromoCentreComponentProvider private constructor(private val app: AppComponent) {

    /** The app's one promo centre indicator (the left panel's indicators). */
    fun promoCentreUnreadIndicatorUseCase(): PromoCentreUnreadIndicatorUseCase =
        app.component<LeftPanelIndicators> { LeftPanelIndicators(app as Context) }

    companion object {
        @JvmStatic
        fun from(app: AppComponent) = PromoCentreComponentProvider(app)
    }
}
