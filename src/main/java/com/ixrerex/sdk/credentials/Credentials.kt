package com.ixrerex.sdk.credentials

import com.ixrerex.core.data.document.PhysicalDocumentType
import com.ixrerex.sdk.enums.IxrerexAcquireMode
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import java.io.Serializable

/**
 * Something the user proves with a scan; [parts] are what must be captured.
 */
abstract class IxrerexCredential : Serializable {
    abstract val parts: List<IxrerexCredentialPart>
    var isConfigured: Boolean = false
        protected set
}

/**
 * An identity document. [documentsByCountry] lists, per ISO country code, the documents accepted from it.
 */
class IxrerexIDCredential(private val documentsByCountry: Map<String, List<PhysicalDocumentType>>) : IxrerexCredential() {

    var selectedCountry: String? = null
        private set
    var selectedDocument: PhysicalDocumentType? = null
        private set

    val supportedCountries: List<String>
        get() = documentsByCountry.keys.sorted()

    override val parts: List<IxrerexCredentialPart>
        get() = selectedDocument?.variants?.firstOrNull()?.parts?.map { it.side } ?: listOf(IxrerexCredentialPart.FRONT)

    /** The documents accepted from [countryCode], passports first. */
    fun getPhysicalDocumentsForCountry(countryCode: String): List<PhysicalDocumentType> =
        documentsByCountry[countryCode].orEmpty().sorted()

    fun setConfiguration(countryCode: String, document: PhysicalDocumentType) {
        require(document in getPhysicalDocumentsForCountry(countryCode)) { "$countryCode does not offer ${document.type}" }
        selectedCountry = countryCode
        selectedDocument = document
        isConfigured = true
    }
}

/**
 * A supporting document (such as a proof of address), photographed or uploaded as a file.
 */
class IxrerexDocumentCredential : IxrerexCredential() {

    var acquireMode: IxrerexAcquireMode? = null
        private set

    override val parts: List<IxrerexCredentialPart>
        get() = listOf(IxrerexCredentialPart.DOCUMENT)

    fun setConfiguration(acquireMode: IxrerexAcquireMode) {
        this.acquireMode = acquireMode
        isConfigured = true
    }
}
