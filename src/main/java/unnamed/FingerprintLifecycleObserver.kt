package unnamed

/** Starts and cancels the fingerprint check with the screen: [com.quavenor.security.passcode.fingerprint.LifecycleFingerprintListener]. */
internal typealias FingerprintLifecycleObserver = com.quavenor.security.passcode.fingerprint.LifecycleFingerprintListener
