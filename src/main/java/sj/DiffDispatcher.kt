package sj

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import tj.ListDiffer

/**
 * Computes a list diff off the main thread, then on the main thread hands the new list to the
 * adapter and dispatches the changes, unless a later list was submitted meanwhile. [onFinished]
 * gets the old and the new list.
 */
class DiffDispatcher<VH : RecyclerView.ViewHolder, Item : Identifiable<*>>(
    private val differ: ListDiffer<Item>,
    private val adapter: IQAdapter<VH, Item>,
    private val onFinished: ((List<Item>, List<Item>) -> Unit)?,
) : Runnable {

    override fun run() {
        differ.calculate(adapter.createDiffConfig())
        mainHandler.post {
            if (adapter.diffHelper !== differ) return@post
            val oldItems = adapter.items
            adapter.items = differ.callback.newItems
            differ.diffResult.dispatchUpdatesTo(adapter)
            adapter.diffHelper = null
            onFinished?.invoke(oldItems, differ.callback.newItems)
        }
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
