package auth

/** See [authresult.MessageResult]. */
typealias MessageResult = authresult.MessageResult
