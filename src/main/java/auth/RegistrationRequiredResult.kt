package auth

/** See [authresult.RegistrationRequiredResult]. */
typealias RegistrationRequiredResult = authresult.RegistrationRequiredResult
