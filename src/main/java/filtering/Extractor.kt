package filtering

/** Takes from an item the value a filter works on (for the rooms filter, the text it searches). */
fun interface Extractor<T, R> {
    fun extract(item: T): R
}
