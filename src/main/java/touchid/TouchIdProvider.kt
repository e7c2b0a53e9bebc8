package touchid

import io.reactivex.Single

/**
 * The device's biometric sign-in token, sent along with registration and social sign-in.
 * Biometric sign-in is a device service this build has no access to: the stand-in gives an empty
 * token, which the server treats as "no biometric sign-in".
 */
open class TouchIdProvider {
    open fun get(): Single<String> = Single.just("")
}
