/*
 * Shows one script row and routes its three taps to Callbacks: the listeners are set once, when
 * the holder is made, and read the item last bound, so a recycled holder reports the script it now
 * shows.
 */
package scripts

import android.view.View
import android.widget.TextView
import com.quavenor.R
import delegates.AdapterItem
import holders.ItemViewHolder
import listitems.ScriptItem
import sj.AdapterData

/** A script row: its name opens the script on the chart; its buttons export or edit it ([Callbacks]). */
class ScriptViewHolder(
    view: View,
    @Suppress("unused") private val data: AdapterData,
    private val callbacks: Callbacks
) : ItemViewHolder(view) {

    interface Callbacks {
        fun onScriptClick(item: ScriptItem)
        fun onExportClick(item: ScriptItem)
        fun onEditClick(item: ScriptItem)
    }

    /**
     * Null until the first bind, so a tap that comes before it does nothing.
     */
    private var item: ScriptItem? = null
    private val name: TextView = view.requireViewById(R.id.content)

    init {
        name.setOnClickListener { item?.let(callbacks::onScriptClick) }
        view.requireViewById<View>(R.id.btnExport).setOnClickListener { item?.let(callbacks::onExportClick) }
        view.requireViewById<View>(R.id.btnEdit).setOnClickListener { item?.let(callbacks::onEditClick) }
    }

    override fun bind(item: AdapterItem) {
        // The cast throws if the adapter binds anything but a ScriptItem to this holder.
        val script = item as ScriptItem
        this.item = script
        name.text = script.indicator.name
    }
}
