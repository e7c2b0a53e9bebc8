package disposables

/** See [di.DisposableContainer]. */
typealias DisposableContainer = di.DisposableContainer
