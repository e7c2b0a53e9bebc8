package xh

/** See [navigation.NavigationChannel]. */
typealias NavigationChannel<T> = navigation.NavigationChannel<T>

/** A view model whose screen runs its navigations: [navigation.NavigationProvider]. */
typealias NavigationHost = navigation.NavigationProvider
