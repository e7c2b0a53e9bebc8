package nav

/** See [navigation.NavigationChannel]. */
typealias NavigationChannel<T> = navigation.NavigationChannel<T>
