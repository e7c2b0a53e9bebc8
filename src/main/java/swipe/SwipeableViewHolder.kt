package swipe

import android.view.View

/** A list row that can be swiped; only its [swipeView] moves. */
interface SwipeableViewHolder {
    fun isSwipeEnabled(): Boolean

    fun swipeView(): View
}
