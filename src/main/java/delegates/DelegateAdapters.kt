package delegates

import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate

/** Makes a delegates adapter whose rows are drawn by [delegates], one per view type. */
object DelegateAdapters {
    @JvmStatic
    fun create(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter = DelegatesAdapter(*delegates)
}
