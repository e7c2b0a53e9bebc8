// Stand-in for androidx.paging (Paging 3 is not served): the page source contract, its load
// parameters and results, as the library declares them.
package androidx.paging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A callback registered once invalidate() has run is only stored here and never called, unlike
 * Paging 3, which calls it at once.
 */
abstract class PagingSource<Key, Value> {

    sealed class LoadParams<Key>(val loadSize: Int, val placeholdersEnabled: Boolean) {
        abstract val key: Key?

        class Refresh<Key>(override val key: Key?, loadSize: Int, placeholdersEnabled: Boolean) : LoadParams<Key>(loadSize, placeholdersEnabled)
        class Append<Key>(override val key: Key, loadSize: Int, placeholdersEnabled: Boolean) : LoadParams<Key>(loadSize, placeholdersEnabled)
        class Prepend<Key>(override val key: Key, loadSize: Int, placeholdersEnabled: Boolean) : LoadParams<Key>(loadSize, placeholdersEnabled)
    }

    sealed class LoadResult<Key, Value> {
        data class Page<Key, Value>(
            val data: List<Value>,
            val prevKey: Key?,
            val nextKey: Key?,
            val itemsBefore: Int = COUNT_UNDEFINED,
            val itemsAfter: Int = COUNT_UNDEFINED
        ) : LoadResult<Key, Value>() {
            companion object {
                const val COUNT_UNDEFINED = Int.MIN_VALUE
            }
        }

        data class Error<Key, Value>(val throwable: Throwable) : LoadResult<Key, Value>()

        class Invalid<Key, Value> : LoadResult<Key, Value>()
    }

    private val invalidatedCallbacks = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    var invalid: Boolean = false
        private set

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?

    fun invalidate() {
        if (!invalid) {
            invalid = true
            invalidatedCallbacks.forEach { it() }
        }
    }

    fun registerInvalidatedCallback(onInvalidatedCallback: () -> Unit) {
        invalidatedCallbacks.add(onInvalidatedCallback)
    }

    fun unregisterInvalidatedCallback(onInvalidatedCallback: () -> Unit) {
        invalidatedCallbacks.remove(onInvalidatedCallback)
    }
}
