package yr

/** The binary panel's shared delegate state: [interactor.DelegateStateInteractor]. */
typealias DelegateStateInteractor = interactor.DelegateStateInteractor
