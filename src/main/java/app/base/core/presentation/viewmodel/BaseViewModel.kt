package app.base.core.presentation.viewmodel

/** Base of the app's view models: [viewmodel.BaseViewModel]. */
typealias BaseViewModel = viewmodel.BaseViewModel
