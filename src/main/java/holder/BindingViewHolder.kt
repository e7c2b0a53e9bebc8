package holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** What an adapter shares with all its rows (nothing the rows read yet). */
class ViewHolderData

/** A list row over a view binding made by [inflate]; [bind] shows an item in it. */
abstract class BindingViewHolder<B : ViewBinding, T>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
    parent: ViewGroup,
    val data: ViewHolderData,
    val binding: B = inflate(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root) {

    var item: T? = null
        private set

    abstract fun bind(binding: B, item: T)

    fun bind(item: T) {
        this.item = item
        bind(binding, item)
    }
}
