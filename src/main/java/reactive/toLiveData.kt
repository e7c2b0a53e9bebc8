package reactive

import androidx.lifecycle.LiveData
import io.reactivex.Flowable
import com.quavenor.core.rx.toLiveData as rxToLiveData

/** The stream as LiveData: [com.quavenor.core.rx.toLiveData]. */
fun <T : Any> Flowable<T>.toLiveData(): LiveData<T> = rxToLiveData()
