package m40

import app.AppComponent

/** The app's services, as the app component gives them. */
class ServiceContainerFactory private constructor(val app: AppComponent) {
    companion object {
        @JvmStatic
        fun create(app: AppComponent): ServiceContainerFactory = ServiceContainerFactory(app)
    }
}
