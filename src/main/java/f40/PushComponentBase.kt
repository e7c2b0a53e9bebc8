package f40

import com.quavenor.push.PushManager

/** What the push graph gives out: the app's push manager. */
interface PushComponentBase {
    fun pushManager(): PushManager

    companion object {
        /** The app's push graph (one for the app, made from the core's and the assets' dependencies). */
        @JvmStatic
        fun get(app: app.AppComponent): PushComponentBase =
            app.component(com.quavenor.push.PushComponent::class.java) {
                com.quavenor.push.PushComponent.create(le.AppContextFactory.get(app), c9.PrefsStoreFactory.assetDependencies(app))
            }
    }
}
