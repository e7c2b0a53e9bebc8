package zt

import com.quavenor.PendingPrice
import io.reactivex.Flowable

/** The pending price of the deal being set up. */
interface PendingRepo {
    fun pendingPrice(): Flowable<PendingPrice>
}
