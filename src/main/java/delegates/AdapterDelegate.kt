package delegates

import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate

/** A delegate that shows its rows with one layout ([layoutRes]), whose id is its view type. */
interface AdapterDelegate : IQAdapterDelegate<RecyclerView.ViewHolder, AdapterItem> {
    fun layoutRes(): Int

    override fun getViewType(): Int = layoutRes()
}
