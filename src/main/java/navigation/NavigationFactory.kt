package navigation

import javax.inject.Provider

/** Makes a view model's navigation channel over the navigator [navigator] gives. */
class NavigationFactory<T>(private val navigator: Provider<T>) : Provider<Navigation<T>> {
    override fun get(): Navigation<T> = NavigationChannel(navigator.get())
}
