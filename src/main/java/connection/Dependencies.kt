package connection

/** What bus request builders are built with: [network.ConnectDependencies]. */
typealias Dependencies = network.ConnectDependencies
