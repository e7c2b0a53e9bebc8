package ne

/** False for null. */
fun Boolean?.orFalse(): Boolean = this ?: false
