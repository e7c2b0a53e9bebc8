package app.core.common.widget

import android.view.View
import android.view.ViewGroup

/** Goes through a view group's direct children in order. */
class ViewGroupIterator(private val group: ViewGroup) : Iterator<View> {
    private var index = 0

    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View = group.getChildAt(index++) ?: throw NoSuchElementException()
}
