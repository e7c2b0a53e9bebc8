package navigation

import javax.inject.Provider

/** Makes a view model's navigation channel over the navigator [navigator] gives. */
class NavigationFactory<T>(private val navigator: Provider<T>) : Provider<NavigationChannel<T>> {
    override fun get(): NavigationChannel<T> = NavigationChannel(navigator.get())
}
