package auth

/** Too many attempts: [authresult.RequestsLimitExceededResult]. */
typealias LimitExceededResult = authresult.RequestsLimitExceededResult
