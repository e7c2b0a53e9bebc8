package rx

/** See [di.DisposableHolder]. */
typealias DisposableHolder = di.DisposableHolder
