package ne

import android.app.DownloadManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

/** The class's full name. */
val KClass<*>.name: String get() = java.name

/** A dimension of the binding's resources, in whole pixels. */
fun ViewBinding.dimen(@DimenRes id: Int): Int = root.resources.getDimensionPixelSize(id)

/** A text of the binding's resources. */
fun ViewBinding.string(@StringRes id: Int): String = root.resources.getString(id)

/** The system's download manager. */
fun downloadManager(context: Context): DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

/** Visible when [visible], else gone. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Rows change without item animations. */
fun RecyclerView.noAnimations() {
    itemAnimator = null
}

/** [between] pixels between rows, [edges] before the first and after the last when [withEdges]. */
fun RecyclerView.addSpacing(between: Int, withEdges: Boolean, edges: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val last = (parent.adapter?.itemCount ?: 0) - 1
            outRect.top = if (position == 0) (if (withEdges) edges else 0) else between
            outRect.bottom = if (position == last && withEdges) edges else 0
        }
    })
}
