package providers

/** A provider standing for the numbered dependency of its component: [SwitchingProvider]. */
typealias SwitchingFactory<T> = SwitchingProvider<T>
