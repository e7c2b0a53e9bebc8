package extensions

/** Text of a value for log and assertion messages ("null" for null). */
fun Any?.toDebugString(): String = this?.toString() ?: "null"
