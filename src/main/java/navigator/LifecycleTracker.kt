package navigator

/** See [navigation.LifecycleTracker]. */
typealias LifecycleTracker = navigation.LifecycleTracker
