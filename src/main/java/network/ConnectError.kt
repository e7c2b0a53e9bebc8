package network

/** The kind of failure of a server call: a protocol error answer, a parse failure or another error. */
abstract class ConnectError
