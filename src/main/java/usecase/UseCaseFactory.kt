/*
 * Returns the one popup manager implementation object; the app component is not read.
 */
package usecase

import app.AppComponent
import com.quavenor.popups_api.PopupManager
import com.quavenor.popups_impl.PopupManagerImpl

/** The app's popup queue. */
object UseCaseFactory {
    @JvmStatic
    fun useCase(app: AppComponent): PopupManager = PopupManagerImpl
}
