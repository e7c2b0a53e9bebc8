package d30

import javax.inject.Provider
import navigation.NavigationChannel

/** A screen's navigation channel over the navigator [navigator] gives (the generated provider's kind 2). */
class DelegateProvider<T>(private val navigator: Provider<T>, private val kind: Int) : Provider<NavigationChannel<T>> {
    override fun get(): NavigationChannel<T> = NavigationChannel(navigator.get())
}
