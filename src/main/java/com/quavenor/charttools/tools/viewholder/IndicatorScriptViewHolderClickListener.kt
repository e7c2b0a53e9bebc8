/*
 * Routes clicks on a script list row to the callback method matching the clicked view's id,
 * passing the row's bound item.
 */
package com.quavenor.charttools.tools.viewholder

import android.view.View
import com.quavenor.R
import com.quavenor.charttools.tools.delegate.ScriptsDelegate
import listitems.ScriptItem

internal class IndicatorScriptViewHolderClickListener(
    private val holder: IndicatorScriptViewHolder,
    private val callback: ScriptsDelegate.Callback
) : (View) -> Unit {

    override fun invoke(v: View) {
        // Clicks arriving while the holder has no bound item are dropped.
        val item: ScriptItem = holder.boundItem ?: return

        // Views with any other id are ignored.
        when (v.id) {
            R.id.content -> callback.onContentClick(item)
            R.id.btnExport -> callback.onExportClick(item)
            R.id.btnDelete -> callback.onDeleteClick(item)
        }
    }
}
