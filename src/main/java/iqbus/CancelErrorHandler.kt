package iqbus

/** The parser for answers that carry nothing needed: [connection.CancelErrorHandler]. */
typealias CancelErrorHandler = connection.CancelErrorHandler
