package com.quavenor.charttools.tools.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listitems.ScriptItem

/** A script row; [boundItem] is the script it shows, null until one is bound. */
class IndicatorScriptViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var boundItem: ScriptItem? = null
}
