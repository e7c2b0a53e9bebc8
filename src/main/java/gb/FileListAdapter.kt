package gb

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mb.FileItem

/** The rows of the chat file picker: each entry's name (folders end in "/"); a tap hands the entry to [onClick]. */
class FileListAdapter(private val onClick: (FileItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<FileItem> = emptyList()

    /** Whether the folder shown is the picker's root. */
    var flag: Boolean = true

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as TextView
        view.text = if (item.file.isDirectory) "${item.file.name}/" else item.file.name
        view.setOnClickListener { onClick(item) }
    }
}
