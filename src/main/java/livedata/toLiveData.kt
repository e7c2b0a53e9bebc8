/*
 * Gives Flowable, Single and Maybe one toLiveData extension each, and each passes straight to the
 * core rx version imported under another name.
 */
package livedata

import androidx.lifecycle.LiveData
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import com.quavenor.core.rx.toLiveData as rxToLiveData

/** The stream as LiveData: [com.quavenor.core.rx.toLiveData]. */
fun <T : Any> Flowable<T>.toLiveData(): LiveData<T> = rxToLiveData()

fun <T : Any> Single<T>.toLiveData(): LiveData<T> = rxToLiveData()

fun <T : Any> Maybe<T>.toLiveData(): LiveData<T> = rxToLiveData()
