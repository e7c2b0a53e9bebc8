package ixrerex.dui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrerex.sdk.document.IxrerexDigitalDocument

/**
 * The choice of a digital document: [state] holds the offered documents under "selectedDigitalDocuments"
 * and the ones already used under "usedDigitalDocuments".
 */
class DocumentSelectionViewModel(val state: SavedStateHandle) : ViewModel() {

    data class Selection(val documents: List<IxrerexDigitalDocument>, val selected: IxrerexDigitalDocument)

    private val selection = MutableLiveData<Selection>()
    val selectedDocument: LiveData<Selection> get() = selection

    fun documents(): List<IxrerexDigitalDocument> = state["selectedDigitalDocuments"] ?: emptyList()

    /** A document already used in this session cannot be picked again. */
    fun canSelect(document: IxrerexDigitalDocument): Boolean =
        state.get<List<IxrerexDigitalDocument>>("usedDigitalDocuments")?.contains(document) != true

    fun onDocumentSelected(documents: List<IxrerexDigitalDocument>, document: IxrerexDigitalDocument) {
        if (!canSelect(document)) return
        state["usedDigitalDocuments"] = ArrayList(state.get<List<IxrerexDigitalDocument>>("usedDigitalDocuments").orEmpty() + document)
        selection.value = Selection(documents, document)
    }
}
