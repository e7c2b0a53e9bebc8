/*
 * Adapts RxJava Single-based range loading to Paging 3, using item offsets as page keys. load
 * turns the key into an offset, awaits loadRange, and ends paging on a short page. The nested
 * factory keeps a position-indexed cache shared by every source it creates, so a refreshed source
 * loads only the gaps that are not cached.
 */
package com.quavenor.core.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quavenor.withdrawal.history.overview.WithdrawalHistoryPagingSourceFactory
import io.reactivex.Single
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class RxPagingSource<T> : PagingSource<Int, T>() {

    companion object {
        // Subscribes to the single and suspends until it succeeds or fails.
        suspend fun <T> Single<T>.await2(): T = suspendCancellableCoroutine { cont ->
            subscribe(ContinuationSingleObserver(cont))
        }
    }

    /**
     * Keys are offsets, so the refresh key is the closest page's previous key plus one or, lacking
     * that, its next key minus one; with no anchor position it is null.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return state.anchorPosition?.let {
            val kk = state.closestPageToPosition(it)
            val k = kk?.prevKey
            if (kk != null && k != null) {
                k + 1
            } else {
                val next = kk?.nextKey
                if (kk != null && next != null) next - 1 else null
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> = try {
        val page = params.key ?: 0
        val limit = params.loadSize
        val fullList = loadRange(page, limit)
        val data = fullList.await2()
        val itemsBefore = page
        // A full page means more may follow: key 40 with loadSize 20 returning 20 items gives next
        // key 60, while 12 items give null and stop appending.
        val nextKey = if (data.isNotEmpty() && data.size == limit) page + limit else null
        LoadResult.Page(data, null, nextKey, itemsBefore)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    abstract fun loadRange(offset: Int, limit: Int): Single<List<T>>

    abstract class PageSourceFactory<T> : () -> RxPagingSource<T> {
        protected val cache = mutableMapOf<Int, T>()
        inner class CachedPageSource : RxPagingSource<T>() {
            // Splits the range into runs served from the cache and runs loaded remotely, then zips them in order.
            override fun loadRange(offset: Int, limit: Int): Single<List<T>> {
                // For offset 0 and limit 5 with positions 0, 1 and 4 cached, the loop adds just of
                // the items at 0 and 1, then loadPage(2, 2), and the trailing item at 4 is added
                // after the loop.
                val zipSingleList = mutableListOf<Single<*>>()
                var isLastHit = cache[offset] !=null
                var lastEndIndex = offset
                ((offset until offset + limit)).forEach { index ->
                    if(isLastHit && cache[index] == null) {
                        zipSingleList.add(Single.just(((lastEndIndex until index).map { cache[it]!! }))
                        )
                        isLastHit = false
                        lastEndIndex = index
                    } else if(!isLastHit && cache[index] != null) {
                        isLastHit = true
                        // Remote runs are fetched through the withdrawal history data source, so
                        // this works only when the factory is a
                        // WithdrawalHistoryPagingSourceFactory.
                        zipSingleList.add((this@PageSourceFactory as WithdrawalHistoryPagingSourceFactory).dataSource.loadPage(lastEndIndex, index - lastEndIndex))
                        lastEndIndex = index
                    }
                }
                if(isLastHit) {
                    zipSingleList.add(Single.just(((lastEndIndex until offset + limit).map { cache[it]!! })))
                } else {
                    zipSingleList.add((this@PageSourceFactory as WithdrawalHistoryPagingSourceFactory).dataSource.loadPage(lastEndIndex, offset + limit - lastEndIndex))
                }
                // zip keeps the order of its sources, so flattening restores index order;
                // successful results are written back into the cache at absolute positions.
                return Single.zip(zipSingleList) { list -> list.flatMap { it as List<T> } }.doOnSuccess { data ->
                    data.forEachIndexed { index, t -> cache[offset + index] = t }
                }
            }
        }

        override fun invoke(): RxPagingSource<T> {
            pageSource = CachedPageSource()
            return pageSource
        }

        private lateinit var pageSource: CachedPageSource
    }

}
