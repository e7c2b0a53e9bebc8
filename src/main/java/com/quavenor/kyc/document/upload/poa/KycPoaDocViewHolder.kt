/*
 * Binds one proof-of-address upload row in a swipeable list, showing its state through icon,
 * colour and visibility. bind maps the file type to an icon and shows the progress, cancel cross
 * or error views according to the upload status. Clicks from every clickable view go to a single
 * PoaDocClickListener built from this holder, the item and the binding.
 */
package com.quavenor.kyc.document.upload.poa

import android.view.View
import android.view.ViewGroup
import com.quavenor.R
import com.quavenor.kyc.databinding.ItemKycPoaDocumentBinding
import holder.BindingViewHolder
import holder.ViewHolderData
import poadoc.PoaDocClickListener
import swipe.SwipeableItem
import tapanimation.applyScaleTapColor
import viewext.color
import viewext.showIf

class KycPoaDocViewHolder(val callback: ItemActions, parent: ViewGroup, data: ViewHolderData) :
    BindingViewHolder<ItemKycPoaDocumentBinding, PoaUploadItem>(ItemKycPoaDocumentBinding::inflate, parent, data),
    SwipeableItem {

    interface ItemActions {
        fun onItemClick(item: PoaUploadItem, itemView: View)
        fun onRetry(item: PoaUploadItem)
        fun onRemove(item: PoaUploadItem)
        fun onCancel(item: PoaUploadItem)
    }

    override var canDismiss = false

    override fun bind(binding: ItemKycPoaDocumentBinding, item: PoaUploadItem) {
        // PDF and PNG get their own icons; any other file type falls back to the JPG icon.
        val itemIcon = when (item.fileType) {
            FileType.PDF -> R.drawable.ic_doc_pdf
            FileType.PNG -> R.drawable.ic_doc_png
            else -> R.drawable.ic_doc_jpg
        }

        binding.extIcon.setImageResource(itemIcon)
        binding.filename.setText(item.fileName)

        // This when has no else branch, so any new UploadStatus value must be given a colour here
        // before it compiles.
        val filenameColorId = when (item.status) {
            UploadStatus.UPLOADING, UploadStatus.ERROR -> R.color.grey_blue_70
            UploadStatus.COMPLETE -> R.color.white
        }
        binding.filename.setTextColor(binding.color(filenameColorId))

        // Set on every bind because holders are reused; an uploading row cannot be swiped away,
        // while complete and error rows can.
        this@KycPoaDocViewHolder.canDismiss = item.status != UploadStatus.UPLOADING

        binding.progress.showIf(
            item.status == UploadStatus.UPLOADING)
        binding.cross.showIf(item.status == UploadStatus.UPLOADING)

        // A null progress shows as 0, and a value such as 42.7 is truncated to 42 by toInt.
        binding.progress.progress = item.progress?.toInt() ?: 0

        binding.errorIcon.showIf(item.status == UploadStatus.ERROR)
        binding.errorMessage.showIf(item.status == UploadStatus.ERROR)

        binding.removeBtn.applyScaleTapColor(minTapScale = 0.5f, maxTapScale = 1.2f)
        binding.root.applyScaleTapColor(minTapScale = 0.5f, maxTapScale = null)

        // One listener handles clicks on every part of the item
        val clickListener = PoaDocClickListener(this, item, binding)

        binding.root.setOnClickListener(clickListener)

        binding.removeBtn.setOnClickListener(clickListener)

        binding.progress.setOnClickListener(clickListener)

        binding.errorIcon.setOnClickListener(clickListener)

        binding.errorMessage.setOnClickListener(clickListener)

        binding.contentLayer.setOnClickListener(clickListener)
    }

    /**
     * Reports the remove button's current width, which is 0 until the view has been laid out.
     */
    override val itemWidth get() = binding.removeBtn.width

    override val contentView: View get() = binding.contentLayer
}
