package extensions

/** A typed amount as a number: "1 234,5" and "1234.5" give 1234.5; text that is no number gives null. */
fun String.parseAmount(): Double? =
    replace(" ", "").replace("\u00a0", "").replace(',', '.').toDoubleOrNull()
