package quotesfactory

import android.content.Context
import app.AppComponent
import com.quavenor.asset.manager.QuotesManager
import quotes.MarkupQuotesManager

/** The quotes of the app and the context their texts are read from. */
class QuotesRepository(val context: Context, val quotes: QuotesManager)

object QuotesFactory {
    /** [app] is the Application (it implements the app component). */
    fun create(app: AppComponent): QuotesRepository = QuotesRepository(app as Context, MarkupQuotesManager)
}
