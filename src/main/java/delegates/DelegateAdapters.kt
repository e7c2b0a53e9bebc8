package delegates

import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.LayoutItem

/** Makes a delegates adapter whose rows are drawn by [delegates], one per view type. */
object DelegateAdapters {
    @JvmStatic
    fun create(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter = DelegatesAdapter(*delegates)
}

/** A row with no content of its own: the layout as it is ([LayoutItem]). */
typealias LayoutDelegate = LayoutItem
