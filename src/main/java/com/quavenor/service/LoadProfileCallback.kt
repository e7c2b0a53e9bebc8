/*
 * On success, this callback starts an RxJava chain on the IO scheduler. The chain maps the
 * connection-state check, wraps it as a single, flat-maps it to a publisher and hands the result
 * to ConsumerProvider and ActionProvider. The callback registers itself as an observer of the
 * owner's lifecycle when it is constructed. It cancels the stored subscriber when the owner is
 * destroyed.
 */
package com.quavenor.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import callbacks.OwnedCallback
import connection.ConnectionService
import consumers.ActionProvider
import consumers.ConsumerProvider
import io.reactivex.internal.operators.single.SingleFlatMapPublisher
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.internal.subscriptions.SubscriptionHelper
import mappers.ConnectionStateMapper
import publishers.PublisherMapper
import schedulers.IoScheduler
import singles.SingleAdapter

class LoadProfileCallback(
    lifecycleOwner: LifecycleOwner
) : OwnedCallback<LifecycleOwner, Any?>(lifecycleOwner), DefaultLifecycleObserver {

    var subscription: LambdaSubscriber<*>? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Nothing is cancelled while onSuccess has not run, since subscription is still null.
        subscription?.let { SubscriptionHelper.cancel(it) }
    }

    override fun onSuccess(data: Any?) {
        // The subscription is kept so that it can be cancelled in onDestroy
        val connected = ConnectionService.instance.isConnected()
            .map(ConnectionStateMapper)
        val single = SingleAdapter(connected)
        subscription = SingleFlatMapPublisher(single, PublisherMapper)
            .subscribeOn(IoScheduler)
            .subscribe(ConsumerProvider, ActionProvider) as LambdaSubscriber<*>
    }
}
