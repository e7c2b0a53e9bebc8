// Stand-in for androidx.paging.compose (Paging 3 is not served): the items a paging flow has
// loaded so far, read from a composable; refresh() collects the flow again, which starts from a
// new page source.
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

class LazyPagingItems<T : Any> internal constructor() {
    internal val data = mutableStateOf<PagingData<T>>(PagingData.empty())
    internal val generation = mutableIntStateOf(0)

    val itemCount: Int get() = data.value.items.size

    operator fun get(index: Int): T? = data.value.items.getOrNull(index)

    fun peek(index: Int): T? = get(index)

    fun refresh() {
        generation.intValue++
    }
}

@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val items = remember(this) { LazyPagingItems<T>() }
    LaunchedEffect(this, items.generation.intValue) {
        collect { items.data.value = it }
    }
    return items
}
