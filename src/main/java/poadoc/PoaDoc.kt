package poadoc

import android.view.View
import com.quavenor.R
import com.quavenor.kyc.databinding.ItemKycPoaDocumentBinding
import com.quavenor.kyc.document.upload.poa.KycPoaDocViewHolder
import com.quavenor.kyc.document.upload.poa.PoaUploadItem

/** One listener for every part of a row: remove, cancel (the progress or cross), the error or the row itself. */
class PoaDocClickListener(
    private val holder: KycPoaDocViewHolder,
    private val item: PoaUploadItem,
    private val binding: ItemKycPoaDocumentBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.removeBtn -> holder.callback.onRemove(item)
            R.id.progress, R.id.cross -> holder.callback.onCancel(item)
            R.id.errorIcon, R.id.errorMessage -> holder.callback.onItemClick(item, binding.errorIcon)
            else -> holder.callback.onItemClick(item, view)
        }
    }
}
