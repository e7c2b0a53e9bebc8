package unnamed

/** LiveData from a Publisher: [androidx.lifecycle.LiveDataReactiveStreams]. */
typealias LiveDataUtils = androidx.lifecycle.LiveDataReactiveStreams
