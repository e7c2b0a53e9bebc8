package fingerprint

/** A running fingerprint check's state: [com.quavenor.security.passcode.fingerprint.FingerprintHelper]. */
typealias FingerprintState = com.quavenor.security.passcode.fingerprint.FingerprintHelper
