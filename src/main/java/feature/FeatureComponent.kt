package feature

import app.AppComponent
import component.ComponentHolder

/** A feature's component: [component.FeatureComponent]. */
typealias FeatureComponent = component.FeatureComponent

/** The app's one component of type [T] (made on the first request, see [ComponentHolder]). */
inline fun <reified T : FeatureComponent> find(app: AppComponent): T = ComponentHolder.getComponent(T::class.java, app)
