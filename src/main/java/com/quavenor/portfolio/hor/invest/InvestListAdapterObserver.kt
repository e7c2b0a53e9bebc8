package com.quavenor.portfolio.hor.invest

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Keeps the invest list at its top when rows arrive above the first one while it is scrolled to the top. */
class InvestListAdapterObserver(
    private val list: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val manager = list.layoutManager as? LinearLayoutManager ?: return
        if (positionStart == 0 && adapter.itemCount > 0 && manager.findFirstVisibleItemPosition() <= 0) {
            list.scrollToPosition(0)
        }
    }
}
