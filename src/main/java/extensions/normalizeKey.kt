package extensions

/** A localisation key as the string tables hold it: without surrounding blanks. */
fun String.normalizeKey(): String = trim()
