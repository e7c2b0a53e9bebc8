package ie0

/** See [di.DisposableContainer]. */
typealias DisposableContainer = di.DisposableContainer
