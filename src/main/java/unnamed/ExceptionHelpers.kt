package unnamed

/** Missing-view failures of hand-made bindings: [ErrorLogger]. */
typealias ExceptionHelpers = ErrorLogger
