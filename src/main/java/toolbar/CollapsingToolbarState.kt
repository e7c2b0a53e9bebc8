package toolbar

import androidx.compose.foundation.lazy.LazyListState

/** State of a collapsing toolbar that takes part of a list's scroll. */
interface CollapsingToolbarState {
    /** How much of the last scroll delta the toolbar took. */
    val lastConsumed: Float

    /** Offers a scroll delta of [listState]'s list to the toolbar. */
    fun consumeScroll(listState: LazyListState, delta: Float)
}
