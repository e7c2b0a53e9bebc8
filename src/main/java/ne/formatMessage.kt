package ne

/** A server message as shown: trimmed, starting with a capital letter. */
fun String.formatMessage(): String = trim().replaceFirstChar { it.uppercaseChar() }
