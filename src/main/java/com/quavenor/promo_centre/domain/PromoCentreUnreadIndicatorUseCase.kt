package com.quavenor.promo_centre.domain

import io.reactivex.Flowable

/** Whether the promo centre has news the user has not seen. */
interface PromoCentreUnreadIndicatorUseCase {

    fun observePromoCentreUnread(): Flowable<Boolean>

    /** The user opened the promo centre: what it shows counts as seen. */
    fun markPromoCentreSeen()
}
