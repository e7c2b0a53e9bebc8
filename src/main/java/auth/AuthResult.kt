package auth

/** See [authresult.AuthResult]. */
typealias AuthResult = authresult.AuthResult
