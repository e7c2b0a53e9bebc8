package viewmodel

/** Puts a list of items in order by [comparator]. */
class Sorter<T>(private val comparator: Comparator<in T>) {
    fun sort(items: List<T>): List<T> = items.sortedWith(comparator)
}
