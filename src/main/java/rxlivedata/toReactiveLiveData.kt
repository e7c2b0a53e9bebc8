package rxlivedata

import com.quavenor.core.ui.livedata.RxLiveData
import io.reactivex.Single

/** The single's value as LiveData ([RxLiveData]): subscribed while observed. */
fun <T : Any> Single<T>.toReactiveLiveData(): RxLiveData<T> = RxLiveData(toFlowable())
