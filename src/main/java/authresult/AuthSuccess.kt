package authresult

/** A successful auth attempt: [SuccessResult]. */
typealias AuthSuccess = SuccessResult
