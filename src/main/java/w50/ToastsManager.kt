package w50

/** The app's toast manager: [com.quavenor.toasts.ToastsManager]. */
typealias ToastsManager = com.quavenor.toasts.ToastsManager
