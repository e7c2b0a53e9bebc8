package ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object RecyclerViewDefaults {
    /** Rows updated in place are not cross-faded. */
    @JvmStatic
    fun applyDefaults(view: RecyclerView) {
        (view.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
