package unnamed

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import sj.AdapterData

/**
 * A [DelegatesAdapter] delegate that shows its items with one layout: the layout id is its view
 * type, and it makes its holders knowing the adapter they are for.
 */
interface LayoutAdapterDelegate : IQAdapterDelegate<RecyclerView.ViewHolder, AdapterItem> {

    @LayoutRes
    fun getLayoutId(): Int

    fun createViewHolder(parent: ViewGroup, adapter: DelegatesAdapter<*>): RecyclerView.ViewHolder

    override fun getViewType(): Int = getLayoutId()

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        createViewHolder(parent, data as DelegatesAdapter<*>)
}
