package core

/** The core's dependency set: [le.CoreDependencies]. */
typealias CoreDependencies = le.CoreDependencies
