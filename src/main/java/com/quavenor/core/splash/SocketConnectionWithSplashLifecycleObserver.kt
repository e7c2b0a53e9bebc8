/*
 * Shows or hides the splash while its lifecycle owner is started, based on auth state and socket
 * connectivity. A shared combiner merges the two streams into one Boolean. onStart subscribes and
 * onStop cancels, so subclasses that override either must call super.
 */
package com.quavenor.core.splash

import androidx.annotation.CallSuper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.manager.AuthManager
import combiners.StateCombiner
import connection.ConnectionService
import io.reactivex.Flowable
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.rxkotlin.subscribeBy
import scheduling.IoScheduler
import splashhost.SplashOwner
import java.util.concurrent.TimeUnit

abstract class SocketConnectionWithSplashLifecycleObserver(val splashOwner: SplashOwner) : DefaultLifecycleObserver {

    /**
     * Kept so that onStop can cancel the stream started in onStart.
     */
    var subscription: LambdaSubscriber<*>? = null

    @CallSuper
    override fun onStart(owner: LifecycleOwner) {
        // Only a changed value that holds for 500 ms reaches the splash, so quick flips of auth or
        // connection state don't make it flash. show and hide then run on the IO scheduler.
        subscription = Flowable.combineLatest(
                AuthManager.authState,
                ConnectionService.instance.isConnected(),
                StateCombiner.combiner
        )
            .distinctUntilChanged()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(IoScheduler.scheduler)
            .subscribeBy {
                // A combiner result of true means the splash is shown.
                if (it) {
                    splashOwner.show()
                } else {
                    splashOwner.hide()
                }
            } as LambdaSubscriber<*>
    }

    @CallSuper
    override fun onStop(owner: LifecycleOwner) {
        subscription?.cancel()
    }
}
