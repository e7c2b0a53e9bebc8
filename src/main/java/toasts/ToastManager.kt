package toasts

/** The app's toasts: [com.quavenor.toasts.ToastsManager]. */
typealias ToastManager = com.quavenor.toasts.ToastsManager
