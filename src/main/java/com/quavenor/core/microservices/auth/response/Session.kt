package com.quavenor.core.microservices.auth.response

/** One signed-in session of the user, as listed in [SessionsResponse]. */
typealias Session = SessionData
