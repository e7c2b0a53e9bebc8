// Stand-in for androidx.paging.PagingData and its map transform (Paging 3 is not served): here a
// snapshot of the items loaded so far.
package androidx.paging

class PagingData<T> internal constructor(val items: List<T>) {
    companion object {
        @JvmStatic
        fun <T> empty(): PagingData<T> = PagingData(emptyList())

        @JvmStatic
        fun <T> from(data: List<T>): PagingData<T> = PagingData(data)
    }
}

suspend fun <T, R> PagingData<T>.map(transform: suspend (T) -> R): PagingData<R> = PagingData(items.map { transform(it) })

suspend fun <T> PagingData<T>.filter(predicate: suspend (T) -> Boolean): PagingData<T> = PagingData(items.filter { predicate(it) })
