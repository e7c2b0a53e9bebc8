package com.quavenor.kyc.document.upload.poa

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import holder.ViewHolderData

/**
 * The proof-of-address upload list over [KycPoaDocViewHolder]: a tap on a finished row opens it, on a
 * failed one shows its error; remove (and cancel while uploading) take the file away.
 */
class PoaUploadAdapter(private val listener: PoaItemCallbacks.Listener) :
    RecyclerView.Adapter<KycPoaDocViewHolder>(), KycPoaDocViewHolder.ItemActions {

    private var items: List<PoaUploadItem> = emptyList()
    private val data = ViewHolderData()

    /** Shows [newItems]; [onCommitted] runs once they are shown. */
    fun submitItems(newItems: List<PoaUploadItem>, onCommitted: Runnable?) {
        items = newItems
        notifyDataSetChanged()
        onCommitted?.run()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = KycPoaDocViewHolder(this, parent, data)

    override fun onBindViewHolder(holder: KycPoaDocViewHolder, position: Int) = holder.bind(items[position])

    override fun onItemClick(item: PoaUploadItem, itemView: View) {
        if (item.status == UploadStatus.ERROR) listener.onErrorClick(item, itemView) else listener.onOpen(item)
    }

    override fun onRetry(item: PoaUploadItem) = listener.onOpen(item)

    override fun onRemove(item: PoaUploadItem) = listener.onRemove(item)

    override fun onCancel(item: PoaUploadItem) = listener.onDelete(item)
}
