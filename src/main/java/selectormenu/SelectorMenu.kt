package selectormenu

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.deposit.constructor.selector.SelectorItem
import com.quavenor.deposit.constructor.selector.SelectorMenuParams
import com.quavenor.deposit.light.constructor.selector.SelectorMenuLightFragment

/** One option of the menu and whether it is the value picked so far. */
data class SelectorMenuItem(val item: SelectorItem, val isSelected: Boolean)

/** The menu's arguments and the store its view model lives in (the menu's own, light or dark). */
class SelectorMenuModule(fragment: ViewModelStoreOwner, val params: SelectorMenuParams) {
    val owner: ViewModelStoreOwner = fragment
}

/** Holds the menu's options across the screen's recreation. */
class SelectorMenuViewModel(val params: SelectorMenuParams) : ViewModel()

/** Makes the menu's view model from its module. */
class SelectorMenuViewModelFactory(private val module: SelectorMenuModule) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SelectorMenuViewModel(module.params) as T
}

/**
 * Makes the menu's rows: each shows its option's title, the picked one marked. A tap hands the
 * option's value back to the form as a fragment result under the field's key, then closes the menu.
 */
class SelectorMenuItemDelegate(private val fragment: SelectorMenuLightFragment) {

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    fun bind(holder: RecyclerView.ViewHolder, menuItem: SelectorMenuItem) {
        val row = holder.itemView as TextView
        row.text = menuItem.item.title
        row.isSelected = menuItem.isSelected
        row.setOnClickListener {
            fragment.parentFragmentManager.setFragmentResult(
                menuItem.item.propertyKey,
                bundleOf(RESULT_VALUE to menuItem.item.value)
            )
            fragment.close()
        }
    }

    companion object {
        /** The picked value's key in the fragment result. */
        const val RESULT_VALUE = "value"
    }
}
