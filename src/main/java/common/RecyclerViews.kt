package common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.RecyclerViewDefaults

object RecyclerViews {
    /** A vertical list (unless it has a layout manager already) whose rows updated in place are not cross-faded. */
    @JvmStatic
    fun configure(view: RecyclerView) {
        if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(view.context)
        RecyclerViewDefaults.applyDefaults(view)
    }
}
