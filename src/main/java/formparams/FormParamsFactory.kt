package formparams

/** The DVS form's params as the numbered dependency of its component: [providers.SwitchingProvider]. */
typealias FormParamsFactory<T> = providers.SwitchingProvider<T>
