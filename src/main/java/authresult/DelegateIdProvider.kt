package authresult

/** The outcome of an auth attempt as the auth provider gives it: [AuthResult]. */
typealias DelegateIdProvider = AuthResult
