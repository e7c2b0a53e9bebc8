/*
 * Holder for the expand row. It binds no data, and a click handled through ClickListener's
 * onDebouncedClick only calls onExpandCryptoClick on the callback.
 */
package com.quavenor.deposit.light.methods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bindable.BindableDelegate
import callbacks.ExpandCryptoCallback
import unnamed.ClickListener
import viewbinding.ExpandCryptoBinding

class ExpandCryptoViewHolder(
    binding: ExpandCryptoBinding,
    private val callback: ExpandCryptoCallback
) : RecyclerView.ViewHolder(binding.root){
    /**
     * The bind block is empty because the row shows nothing taken from its item.
     */
    private var bound by BindableDelegate<ExpandCryptoDepositsAdapterItem> {
        // NOOP
    }

    init {
        itemView.setOnClickListener(object : ClickListener() {
            override fun onDebouncedClick(v: View) {
                callback.onExpandCryptoClick()
            }
        })
    }
}
