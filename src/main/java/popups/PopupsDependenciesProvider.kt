package popups

import app.AppComponent
import com.quavenor.popups_impl.PopupManagerImpl
import popupdi.PopupComponent

/** The popup queue's dependencies for a feature graph of the app component (as the popup host's graph gives them). */
object PopupsDependenciesProvider {
    fun get(app: AppComponent): PopupComponent.PopupsDependencies = object : PopupComponent.PopupsDependencies {
        override fun popupSupplier(): PopupSupplier = PopupSupplier { PopupManagerImpl.getPopup() }
    }
}
