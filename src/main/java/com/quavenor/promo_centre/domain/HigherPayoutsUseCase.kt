package com.quavenor.promo_centre.domain

import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import promocentredata.PromoCentreHigherPayouts

/** The running higher payouts promotion (empty while there is none), again whenever it changes. */
interface HigherPayoutsUseCase {
    fun observeHigherPayouts(): Flowable<Optional<PromoCentreHigherPayouts>>
}
