package reactive

/** See [di.DisposableContainer]. */
typealias DisposableContainer = di.DisposableContainer
