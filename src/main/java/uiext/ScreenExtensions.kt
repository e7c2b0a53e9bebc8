package uiext

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

/** The fragment's context; it must be attached. */
val Fragment.ctx: Context get() = requireContext()

/** The nearest parent of [type] ([ne.BackPressedHelper.findParent]); throws when [required] and none is found. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.findParent(type: Class<T>, required: Boolean): T =
    ne.BackPressedHelper.findParent(this, type, required) as T

/** The tag a screen of this class is added under: its class name. */
fun KClass<*>.makeScreenTag(): String = java.name

/** A dimension of the binding's resources, in pixels. */
fun ViewBinding.dimen(@DimenRes id: Int): Int = root.resources.getDimensionPixelSize(id)

/** Puts [spacing] pixels between rows (also before the first one when [includeEdge]), [bottom] after the last one. */
fun RecyclerView.addItemSpacing(spacing: Int, includeEdge: Boolean, bottom: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position > 0 || includeEdge) outRect.top = spacing
            if (position == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = bottom
        }
    })
}
