package network

/** A server error as read from its body: its code (or error key) and the message or localisation key. */
data class ErrorInfo(
    val code: String?,
    val message: String?
)
