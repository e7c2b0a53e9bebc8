package auth

/** See [authresult.VerifyRequiredResult]. */
typealias VerifyRequiredResult = authresult.VerifyRequiredResult
