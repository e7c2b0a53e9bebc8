package ext

/** Copies of a list with one item changed. */
object ListExt {
    /** A copy of [list] with [item] at [index]. */
    @JvmStatic
    fun <T> replace(list: List<T>, index: Int, item: T): List<T> =
        list.toMutableList().also { it[index] = item }

    /** A copy of [list] with [item] inserted at [index]; a negative index appends it. */
    @JvmStatic
    fun <T> insert(list: List<T>, index: Int, item: T): List<T> =
        list.toMutableList().also { if (index < 0) it.add(item) else it.add(index, item) }
}
