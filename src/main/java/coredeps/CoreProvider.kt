package coredeps

/** The core's dependency set: [le.CoreDependencies]. */
typealias CoreProvider = le.CoreDependencies
