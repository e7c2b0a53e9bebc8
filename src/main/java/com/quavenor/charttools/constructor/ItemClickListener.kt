package com.quavenor.charttools.constructor

import android.view.View

/** A tap on a host row hands that row's host to the row's click handler. */
class ItemClickListener(private val holder: InputHostBottomSheet.InputItemViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.item?.let(holder.onClickListener)
    }
}
