package hk

import app.AppComponent

/** The app graph the screens' navigators come from. */
object DelegateIdProviderFactory {
    @JvmStatic fun create(app: AppComponent): AppComponent = app
}
