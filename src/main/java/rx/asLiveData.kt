package rx

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.livedata.RxLiveData
import io.reactivex.Flowable

/** The stream as LiveData ([RxLiveData]): subscribed while observed, posting each item. */
fun <T : Any> Flowable<T>.asLiveData(): LiveData<T> = RxLiveData(this)
