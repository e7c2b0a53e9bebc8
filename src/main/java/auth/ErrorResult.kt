package auth

/** See [authresult.ErrorResult]. */
typealias ErrorResult = authresult.ErrorResult
