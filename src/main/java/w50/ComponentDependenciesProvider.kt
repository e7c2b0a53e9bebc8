package w50

import com.quavenor.toasts.ToastsComponent

/** The app's toasts graph (one for the app), made from the core's, assets' and push dependencies. */
object ComponentDependenciesProvider {
    @JvmStatic
    fun create(app: app.AppComponent): ComponentDependencies =
        app.component(ToastsComponent::class.java) {
            ToastsComponent.create(le.AppContextFactory.get(app), c9.PrefsStoreFactory.assetDependencies(app), f40.PushComponentBase.get(app))
        }
}
