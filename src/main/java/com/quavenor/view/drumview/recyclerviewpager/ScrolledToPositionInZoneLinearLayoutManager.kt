/*
 * Lays out items horizontally and runs every smooth scroll through one reused ZoneSmoothScroller,
 * which is given the new target position before each start.
 */
package com.quavenor.view.drumview.recyclerviewpager

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import scroller.ZoneSmoothScroller

class ScrolledToPositionInZoneLinearLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    val smoothScroller = ZoneSmoothScroller(context, this)

    final override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
