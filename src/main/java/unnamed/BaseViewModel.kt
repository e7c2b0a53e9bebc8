package unnamed

/** Base of the app's view models: [viewmodel.BaseViewModel]. */
typealias BaseViewModel = viewmodel.BaseViewModel
