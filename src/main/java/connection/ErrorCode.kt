package connection

/** The kind of failure of a bus call: [network.ConnectError]. */
typealias ErrorCode = network.ConnectError
