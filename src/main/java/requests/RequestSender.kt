package requests

/** Sends a bus command with one more parameter: [ha.RequestSender]. */
typealias RequestSender = ha.RequestSender
