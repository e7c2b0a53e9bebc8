/*
 * Adapter delegate that inflates script rows into ScriptViewHolder instances, passing them the
 * adapter data and the row listener. It binds items by casting holders to ItemViewHolder.
 */
package com.quavenor.charttools.tools.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import delegates.AdapterDelegate
import delegates.AdapterItem
import holders.ItemViewHolder
import scripts.ScriptViewHolder
import sj.AdapterData
import ui.inflate

/**
 * Adapter delegate for the scripts list.
 *
 * @param callbacks Item callbacks
 */
class ScriptsAdapterDelegate(private val callbacks: ScriptsDelegate.ScriptItemListener) : AdapterDelegate {

    /**
     * Must match the layout inflated in createViewHolder below.
     */
    override fun layoutRes(): Int = R.layout.tools_item_script

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.tools_item_script)
        return ScriptViewHolder(view, data, callbacks)
    }

    /**
     * The cast throws if the holder is not an ItemViewHolder, and bind below has the same
     * requirement.
     */
    override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) {
        (holder as ItemViewHolder).bindWithPayloads(item, payloads)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem) {
        (holder as ItemViewHolder).bind(item)
    }
}
