package disposables

import di.DisposableContainer

/** See [di.DisposableContainer]. */
typealias DisposableGroup = di.DisposableContainer
