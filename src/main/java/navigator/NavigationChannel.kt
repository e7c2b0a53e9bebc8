package navigator

import javax.inject.Provider
import navigation.NavigationChannel

/** A graph's navigation binding: a new [NavigationChannel] over [navigatorProvider]'s navigator for each view model. */
class NavigationChannelProvider<T>(private val navigatorProvider: Provider<T>) : Provider<NavigationChannel<T>> {
    override fun get(): NavigationChannel<T> = NavigationChannel(navigatorProvider.get())
}
