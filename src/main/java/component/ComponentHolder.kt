package component

import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import com.quavenor.tournaments.impl.common.di.TournamentsComponentImpl
import app.AppComponent

/**
 * The feature components the app graph holds (what the generated graph gave): each feature's
 * component is made on the first request and kept in the app component.
 */
object ComponentHolder {

    inline fun <reified T : FeatureComponent> getComponent(app: AppComponent): T = getComponent(T::class.java, app)

    fun <T : FeatureComponent> getComponent(type: Class<T>, app: AppComponent): T =
        app.component(type) { type.cast(create(type, app))!! }

    private fun create(type: Class<*>, app: AppComponent): FeatureComponent = when (type) {
        TournamentsComponent::class.java -> TournamentsComponentImpl(app)
        else -> error("no feature component ${type.name}")
    }
}
