/*
 * Starts a once-per-second tick delivered on the ui scheduler, sending each tick to
 * AppRunningStreamTickHandler and any error to AppRunningStreamErrorLogger.
 */
package com.quavenor.security.passcode

import com.quavenor.core.rx.RxSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object AppRunningStream {

    private var subscription: Disposable? = null

    fun start() {
        // Repeated calls keep the single existing timer, and nothing here clears the field.
        if (subscription == null) {
            subscription = Flowable.interval(1, 1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.bg)
                    .observeOn(RxSchedulers.ui)
                    .subscribe(AppRunningStreamTickHandler.instance, AppRunningStreamErrorLogger.instance)
        }
    }
}
