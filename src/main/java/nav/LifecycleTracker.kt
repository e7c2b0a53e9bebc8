package nav

/** See [navigation.LifecycleTracker]. */
typealias LifecycleTracker = navigation.LifecycleTracker
