package unnamed

/** Missing-view failures of view bindings: [ErrorLogger]. */
typealias Failures = ErrorLogger
