package docselection

import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.util.Optional

/** The DVS document-type screen's analytics: shown, and the type picked. */
interface DocSelectionAnalytics {
    fun trackDocTypeSelected(type: Optional<DocumentType?>)
    fun trackShown()
}
