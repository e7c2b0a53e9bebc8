package dependencies

/** The core's dependency set, as the low balance popups' component takes it: [le.CoreDependencies]. */
typealias LowBalanceCoreDependencies = le.CoreDependencies
