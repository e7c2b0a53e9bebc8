package dependencies

/** The core's dependency set: [le.CoreDependencies]. */
typealias CoreDependencies = le.CoreDependencies
