package docselection

import androidx.lifecycle.LiveData
import com.quavenor.kyc.document.upload.DocumentParams

/** The DVS document-type screen's state: the types (the picked one marked), and picking one. */
interface DocTypeUseCase {
    fun onNext(item: DocTypeItem)
    fun getDocTypes(): LiveData<List<DocTypeItem>>
    fun hasLoading(): LiveData<Boolean>
    fun selectDocumentType(documentParams: DocumentParams)
    fun onShown()
}
