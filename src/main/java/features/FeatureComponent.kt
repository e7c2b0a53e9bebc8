package features

import app.AppComponent
import app.component
import com.quavenor.dialogs.disablemargin.DisableMarginComponent

/** The app-wide graph of small features' components. */
interface FeatureComponent {
    fun disableMarginComponent(): DisableMarginComponent
}

/** The app's one [FeatureComponent]. */
fun AppComponent.featureComponent(): FeatureComponent = component<FeatureComponent> {
    object : FeatureComponent {
        private val disableMargin = object : DisableMarginComponent {}
        override fun disableMarginComponent(): DisableMarginComponent = disableMargin
    }
}
