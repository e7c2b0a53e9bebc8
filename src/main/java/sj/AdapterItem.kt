package sj

import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

/** A list row: its id, the view type that shows it, and an optional stable id. */
interface AdapterItem<T> : Identifiable<T> {
    val viewType: Int
    val stableId: Long get() = RecyclerView.NO_ID
}
