/*
 * Builds FailedVerificationViewModel from the DVS requests, the document params, the KYC selection
 * view model and analytics, each taken from its provider.
 */
package com.quavenor.tpsl.isolated.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.selection.KycSelectionViewModel
import le.CoreDependencies
import verificationdi.FailedVerificationViewModel
import javax.inject.Provider

/** The DVS failed-verification screen's view-model factory ([id] is its binding's number in the graph). */
class ViewModelFactoryProvider(
    private val requests: Provider<DvsRequests>,
    private val params: Provider<DocumentParams>,
    private val selection: Provider<KycSelectionViewModel>,
    @Suppress("unused") private val common: Provider<CoreDependencies>,
    private val analytics: Provider<IQAnalytics>,
    @Suppress("unused") private val id: Int,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also lets a supertype such as ViewModel through; any unrelated class
        // throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(FailedVerificationViewModel::class.java)) { "Unknown view model $modelClass" }
        // The providers are read on every create call, not when this factory is constructed.
        return FailedVerificationViewModel(requests.get(), params.get(), selection.get(), analytics.get()) as T
    }
}
