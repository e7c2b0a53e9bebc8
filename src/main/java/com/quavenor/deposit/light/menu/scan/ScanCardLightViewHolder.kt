/*
 * Shows one scan option, camera or NFC, as a card in a RecyclerView and passes clicks on to the
 * listener. The block given to BindableDelegate turns the current ScanItem into an icon and a
 * title. The click handler reads holder.bound, so it reports the item this holder is currently
 * showing.
 */
package com.quavenor.deposit.light.menu.scan

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bindable.BindableDelegate
import com.quavenor.R
import com.quavenor.deposit.card.ScanViewModel
import listeners.ScanCardListener
import viewbinding.ScanCardLightBinding
import viewutils.applyPressedAlpha

class ScanCardLightViewHolder(
    binding: ScanCardLightBinding,
    listener: ScanCardListener
) : RecyclerView.ViewHolder(binding.root) {

    private var bound by BindableDelegate<ScanViewModel.ScanItem> {
        // Because this when is used as an expression, it must cover every ScanItem case, so each
        // case needs an icon here.
        val imageResId = when (it) {
            ScanViewModel.ScanItem.CAMERA -> R.drawable.ic_scan_light
            ScanViewModel.ScanItem.NFC -> R.drawable.ic_nfc_light
        }

        binding.image.setImageResource(imageResId)
        binding.title.setText(it.titleRes)
    }

    init {
        itemView.applyPressedAlpha(0.5f, null)
        itemView.setOnClickListener(ClickListener(listener, this))
    }

    private class ClickListener(
        private val listener: ScanCardListener,
        private val holder: ScanCardLightViewHolder
    ) : unnamed.ClickListener() {
        override fun onDebouncedClick(v: View) {
            listener.onScanItemClick(holder.bound)
        }
    }
}
