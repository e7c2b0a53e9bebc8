package x50

/** The toast container's view model: [unnamed.ToastContainerViewModel]. */
typealias ToastViewModel = unnamed.ToastContainerViewModel
