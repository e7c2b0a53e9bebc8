package ne

import android.app.DownloadManager
import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass
import uiext.addItemSpacing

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

/** [between] pixels between rows, and [edges] after the last ([withEdges]: before the first too). */
fun RecyclerView.addSpacing(between: Int, withEdges: Boolean, edges: Int) = addItemSpacing(between, withEdges, edges)
