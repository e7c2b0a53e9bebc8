/*
 * Ties a repeating subscription to a lifecycle owner's start and stop. onStart builds it, stores
 * it in the shared RightPanelHelper.subscriber and calls randomAlert on each item. onStop cancels
 * it and clears it.
 */
package com.quavenor.security

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.internal.subscribers.LambdaSubscriber
import rightpanel.RightPanelHelper
import schedulers.IoScheduler
import java.util.concurrent.TimeUnit

class SecurityLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        // Skipping when a subscriber exists stops repeated starts from stacking a second
        // subscription.
        if (RightPanelHelper.subscriber == null) {
            RightPanelHelper.subscriber = Flowable.N(1L, TimeUnit.SECONDS)
                .k0(IoScheduler.io)
                .T(IoScheduler.main)
                .f0({ randomAlert() }, { it.printStackTrace() }) as LambdaSubscriber
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        RightPanelHelper.subscriber?.cancel()
        // Resetting to null lets the next onStart build a new subscription.
        RightPanelHelper.subscriber = null
    }
}
