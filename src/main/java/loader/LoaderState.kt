package loader

/** The deal loader's state: [openposition.LoaderOpenPositionState]. */
typealias LoaderState = openposition.LoaderOpenPositionState
