package tournaments

import android.content.Context
import app.AppComponent
import app.component
import indicators.LeftPanelIndicators

/** What the tournaments give the rest of the app, from the app component. */
class TournamentsComponentProvider private constructor(private val app: AppComponent) {

    /** The app's one tournaments indicator (the left panel's indicators). */
    fun tournamentsNewIndicatorUseCase(): TournamentsNewIndicatorUseCase =
        app.component<LeftPanelIndicators> { LeftPanelIndicators(app as Context) }

    companion object {
        @JvmStatic
        fun from(app: AppComponent) = TournamentsComponentProvider(app)
    }
}
