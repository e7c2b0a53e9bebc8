package ne

/**
 * The message key a server message carries: the text of a "{key}" placeholder when there is one,
 * the whole trimmed message otherwise.
 */
fun parseMessageKey(source: String): String =
    Regex("\\{([^}]+)\\}").find(source)?.groupValues?.get(1)?.trim() ?: source.trim()
