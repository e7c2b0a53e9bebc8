package com.quavenor.kyc.profile.steps

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** The KYC profile form's state as its parts report it: the last error and message. */
class ProfileSelection {

    data class Update(val error: String?, val message: String?)

    private val processor = BehaviorProcessor.create<Update>()

    /** The state after each change (the latest first). */
    val updates: Flowable<Update> get() = processor

    fun post(error: String?, message: String?) = processor.onNext(Update(error, message))
}
