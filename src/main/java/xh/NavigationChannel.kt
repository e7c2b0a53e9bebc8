package xh

/** See [navigation.NavigationChannel]. */
typealias NavigationChannel<T> = navigation.NavigationChannel<T>
