/*
 * Bundles the entry point with an optional asset id and instrument type into one Parcelable.
 */
package com.quavenor.kyc.welcome

import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class KycWelcomeParams(
    val entryPoint: StartKycEntryPoint,
    val assetId: Int?,
    val instrumentType: InstrumentType?
): Parcelable
