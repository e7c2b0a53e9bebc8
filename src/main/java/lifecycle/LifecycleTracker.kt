package lifecycle

/** See [navigation.LifecycleTracker]. */
typealias LifecycleTracker = navigation.LifecycleTracker
