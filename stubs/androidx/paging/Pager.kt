// Stand-in for androidx.paging.Pager (Paging 3 is not served): loads the source's pages one after
// another, from the initial key, and emits the items loaded so far after each page; it stops at
// the last page or the first error, and starts over when the source is invalidated.
package androidx.paging

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class Pager<Key, Value>(
    private val config: PagingConfig,
    private val initialKey: Key? = null,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    val flow: Flow<PagingData<Value>> = callbackFlow {
        var job: kotlinx.coroutines.Job? = null
        fun start() {
            job?.cancel()
            val source = pagingSourceFactory()
            source.registerInvalidatedCallback { start() }
            job = launch {
                val items = ArrayList<Value>()
                var params: PagingSource.LoadParams<Key> = PagingSource.LoadParams.Refresh(initialKey, config.initialLoadSize, config.enablePlaceholders)
                while (!source.invalid) {
                    val result = source.load(params)
                    if (result !is PagingSource.LoadResult.Page) break
                    items.addAll(result.data)
                    send(PagingData(items.toList()))
                    val next = result.nextKey ?: break
                    params = PagingSource.LoadParams.Append(next, config.pageSize, config.enablePlaceholders)
                }
            }
        }
        start()
        awaitClose { job?.cancel() }
    }
}
