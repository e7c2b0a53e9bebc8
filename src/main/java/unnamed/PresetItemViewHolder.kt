package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import presets.AmountPreset

/** A preset row: its amount as text; a tap hands the row's preset to [onClick]. */
class PresetItemViewHolder(
    view: View,
    private val adapter: DelegatesAdapter<*>,
    private val onClick: (AmountPreset) -> Unit
) : RecyclerView.ViewHolder(view), PresetItemHolder {

    init {
        view.setOnClickListener {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) (adapter.getItem(position) as? AmountPreset)?.let(onClick)
        }
    }

    override fun bind(preset: AmountPreset) {
        (itemView as TextView).text = preset.amount.toString()
    }
}
