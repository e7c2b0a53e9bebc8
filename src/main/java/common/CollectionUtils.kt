package common

/** Copies of read-only lists with one change. */
object CollectionUtils {
    /** [list] without its element at [index]. */
    @JvmStatic
    fun <T> removeAt(index: Int, list: List<T>): List<T> = list.toMutableList().apply { removeAt(index) }

    /** [list] with [item] in place of its element at [index]. */
    @JvmStatic
    fun <T> replace(item: T, index: Int, list: List<T>): List<T> = list.toMutableList().apply { set(index, item) }
}
