package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R

/** A template row: its name applies it; the edit and delete buttons report the template to [callbacks]. */
class TemplateViewHolder(
    private val callbacks: TemplatesCallbacks,
    parent: ViewGroup,
    private val adapter: ItemsAdapter
) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tools_item_template, parent, false)) {

    private val name: TextView = itemView.requireViewById(R.id.templateName)

    init {
        itemView.setOnClickListener { current()?.let(callbacks::onApply) }
        itemView.requireViewById<View>(R.id.btnEdit).setOnClickListener { current()?.let(callbacks::onEdit) }
        itemView.requireViewById<View>(R.id.btnDelete).setOnClickListener { current()?.let(callbacks::onDelete) }
    }

    /** The template at this row's place now; null while the row is not in the list. */
    private fun current(): TemplateItem? =
        bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.getItem<TemplateItem>(it) }

    fun bind(item: TemplateItem) {
        name.text = item.template.name
    }
}
