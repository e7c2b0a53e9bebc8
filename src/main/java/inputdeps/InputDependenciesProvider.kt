package inputdeps

import app.AppComponent

/** What the phone input takes from the app: the app component it was built from. */
class InputDependencies(val app: AppComponent)

object InputDependenciesProvider {
    @JvmStatic
    fun from(app: AppComponent): InputDependencies = InputDependencies(app)
}
