package auth

/** The auth service's bus requests: [com.quavenor.core.microservices.auth.AuthRequests]. */
typealias CalculatorUseCaseImpl = com.quavenor.core.microservices.auth.AuthRequests
