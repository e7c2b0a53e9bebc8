package com.quavenor.general_onboarding.data

import io.reactivex.Flowable

/** Whether the user has completed the onboarding's tutorials, as they change. */
interface OnboardingRepository {
    /** The interface tour (quick introduction) was completed. */
    fun quickIntroductionCompleted(): Flowable<Boolean>

    /** The options trading tutorial was completed. */
    fun tradingTutorialCompleted(): Flowable<Boolean>
}
