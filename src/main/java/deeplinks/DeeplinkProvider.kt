package deeplinks

import app.AppComponent
import app.component
import com.quavenor.deeplink.data.DeeplinkManager

/** The app's in-app links, from the app component. */
object DeeplinkProvider {
    @JvmStatic
    fun deeplinkComponent(app: AppComponent): DeeplinkComponent = DeeplinkComponent(app)
}

class DeeplinkComponent(private val app: AppComponent) {
    /** The app's one link manager (the one the promo centre's popups use too). */
    fun deeplinkManager(): DeeplinkManager = app.component<DeeplinkManager> { DeeplinkManager() }
}
