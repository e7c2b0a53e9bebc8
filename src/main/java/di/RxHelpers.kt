package di

import androidx.lifecycle.LiveData
import io.reactivex.Flowable
import io.reactivex.Single

/** Rx streams as LiveData (see [toLiveData]). */
object RxHelpers {
    @JvmStatic fun <T : Any> toLiveData(flowable: Flowable<T>): LiveData<T> = flowable.toLiveData()

    @JvmStatic fun <T : Any> toSingleLiveData(single: Single<T>): LiveData<T> = single.toLiveData()

    /** Keeps only the latest item while the consumer is busy. */
    @JvmStatic fun <T> toBackpressureLatest(flowable: Flowable<T>): Flowable<T> = flowable.onBackpressureLatest()
}
