package auth

/** See [authresult.SuccessResult]. */
typealias SuccessResult = authresult.SuccessResult
