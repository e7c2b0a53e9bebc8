package quoting

import app.AppComponent
import app.component
import com.quavenor.asset.manager.QuotesManager
import quotes.BusQuotesManager

/** The asset dependencies the panels read from the app component: the live quotes (one for the app). */
class PrefsStoreFactory private constructor(private val app: AppComponent) {

    fun quotes(): QuotesManager = app.component<QuotesManager> { BusQuotesManager() }

    companion object {
        @JvmStatic
        fun fromComponent(app: AppComponent): PrefsStoreFactory = PrefsStoreFactory(app)
    }
}
