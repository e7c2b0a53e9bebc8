package rxlivedata

import com.quavenor.core.ui.livedata.RxLiveData
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/** The stream as LiveData ([RxLiveData]): subscribed while observed, posting each item. */
fun <T : Any> Flowable<T>.toLiveData(): RxLiveData<T> = RxLiveData(this)

fun <T : Any> Single<T>.toLiveData(): RxLiveData<T> = RxLiveData(toFlowable())

fun <T : Any> Maybe<T>.toLiveData(): RxLiveData<T> = RxLiveData(toFlowable())
