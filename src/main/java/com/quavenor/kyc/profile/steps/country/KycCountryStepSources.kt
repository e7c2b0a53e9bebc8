package com.quavenor.kyc.profile.steps.country

import com.google.gson.Gson
import com.quavenor.core.microservices.core.CoreRequests
import com.quavenor.core.microservices.kyc.response.UserProfileField
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel
import io.reactivex.Flowable
import profile.UserProfile

/** A profile field's value as the profile step keeps it: [KycProfileStepViewModel.observeField]. */
internal fun KycProfileStepViewModel.fieldLiveData(field: UserProfileField) = observeField(field)

/** The KYC flow's view model that owns the continue button: the profile step's common selection. */
internal val KycProfileStepViewModel.kycViewModel: KycSelectionViewModel get() = commonSelectionViewModel

/** The signed-in user's profile as the server sends it (get-profile), read once per subscription. */
internal fun KycProfileStepViewModel.userProfiles(): Flowable<UserProfile> =
    CoreRequests.getProfile().map { Gson().fromJson(it, UserProfile::class.java) }.toFlowable()
