/*
 * Carries a KYC step, a standalone flag and a document provider together as one Parcelable value
 * for passing between Android components.
 */
package com.quavenor.kyc.document.upload

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.kyc.selection.SupportedDocProvider
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentParams(
    val step: KycCustomerStep,
    val isStandalone: Boolean,
    val provider: SupportedDocProvider
) : Parcelable
