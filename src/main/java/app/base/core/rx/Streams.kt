package app.base.core.rx

import androidx.lifecycle.LiveData
import com.quavenor.core.rx.toLiveData as coreToLiveData
import io.reactivex.Flowable
import io.reactivex.Scheduler

val bg: Scheduler get() = com.quavenor.core.rx.bg

/** The stream as LiveData; an error becomes [fallback]'s value. */
fun <T : Any> Flowable<T>.toLiveData(fallback: (Throwable) -> T): LiveData<T> = onErrorReturn(fallback).coreToLiveData()
