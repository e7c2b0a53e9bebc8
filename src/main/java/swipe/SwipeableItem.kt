package swipe

import android.view.View

/** A row that may be swiped away while [canDismiss]; its [contentView] moves, uncovering [itemWidth] of what is under it. */
interface SwipeableItem : SwipeableViewHolder {
    var canDismiss: Boolean
    val itemWidth: Int
    val contentView: View

    override fun isSwipeEnabled(): Boolean = canDismiss

    override fun swipeView(): View = contentView
}
