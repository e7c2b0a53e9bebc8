package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterItem

/** A list row that shows an [AdapterItem]: whole, or only the parts the [bind] payloads name. */
abstract class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: AdapterItem, payloads: List<Any>)
}
