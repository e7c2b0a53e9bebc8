package xh

/** See [navigation.LifecycleTracker]. */
typealias LifecycleTracker = navigation.LifecycleTracker
