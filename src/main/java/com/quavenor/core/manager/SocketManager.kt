/*
 * Tracks whether the current bus is connected and uses that flag to gate live data streams. The
 * init block subscribes once to the state of whichever bus is current. It logs each distinct
 * state, maps CONNECTED to true and anything else to false, and pushes the result into
 * connectionState. isConnected re-exposes that relay on the background scheduler. Both supplier
 * factories switch on it, so data flows only while connected and an empty Optional is emitted
 * otherwise.
 */
package com.quavenor.core.manager

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.rx.BehaviorRelay
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged
import io.reactivex.processors.PublishProcessor
import logging.Logger
import java.util.concurrent.TimeUnit

object SocketManager : SocketManager2 {

    @JvmField
    val TAG: String = SocketManager::class.java.simpleName

    /**
     * Состояние сокета.
     */
    @JvmField
    val connectionState = BehaviorRelay(false)

    /**
     * Инициализация отслеживания состояния сокета.
     */
    init {
        PublishProcessor.create<Any>().toSerialized()

        // The bus of the core graph current now: a graph installed again brings a new bus.
        val states = com.quavenor.core.connect.IQBus.current().switchMap { it.observeState() }

        // Подписываемся на события изменений состояния сокета.
        states.distinctUntilChanged().doOnNext(
            { state: IQBusState -> Logger.info(TAG, "Socket state changed: $state", null) }
        )

            // Конвертируем событие события в признак подключен/отключен.
            .map { state: IQBusState -> state == IQBusState.CONNECTED }

            // Публикуем событие изменения состояния соединения.
            .subscribe(
                { connected: Boolean -> connectionState.onNext(connected) },
                { error: Throwable -> Logger.error(TAG, "IqBus stream finished with an error", error) }
            )
    }

    /**
     * The elvis fallback makes this return false whenever the processor holds no value, so callers
     * get a plain boolean and never null.
     */
    override fun isConnectedNow(): Boolean = connectionState.processor.value ?: false

    /**
     * The identity key with the equality predicate drops consecutive equal flags, so subscribers
     * see only real transitions such as false, true, false.
     */
    override fun isConnected(): FlowableDistinctUntilChanged<Boolean, Any> =
        FlowableDistinctUntilChanged(
            connectionState.observeOn(RxSchedulers.background),
            Functions.identity<Any>(),
            ObjectHelper.equalsPredicate<Any>()
        )

    override fun <T, R> createLiveStreamSupplier(
        tag: String,
        dataStreamFactory: (R) -> io.reactivex.Flowable<out T>,
        resettingStream: io.reactivex.Flowable<R>,
        resettingPredicate: io.reactivex.functions.Predicate<R>,
        lifetime: Long,
        lifetimeUnit: TimeUnit
    ): RxLiveStreamSupplier<Optional<T>, T> {
        // Because this uses switchMap, each change of the flag cancels the previous inner stream;
        // a disconnect therefore stops the data subscription, and a reconnect subscribes the
        // factory path again.
        val stream = isConnected()
            .switchMap { isConnected: Boolean ->
                if (isConnected) {
                    RxLiveStreamSupplier.applyStreamFactory(dataStreamFactory, resettingStream, resettingPredicate)
                } else {
                    io.reactivex.Flowable.just(Optional.EMPTY)
                }
            }
        return RxLiveStreamSupplier.fromOptionalStream(tag, stream, lifetime, lifetimeUnit)
    }

    override fun <T> createLiveStreamSupplierFromStream(
        lifetime: Long,
        dataStream: io.reactivex.Flowable<T>,
        tag: String,
        lifetimeUnit: TimeUnit
    ): RxLiveStreamSupplier<Optional<T>, T> {
        val stream = isConnected()
            .switchMap { isConnected: Boolean ->
                if (isConnected) {
                    // startWith pushes an empty value first on each reconnect, so the sequence
                    // true then A gives empty then A, and stale data from before a disconnect is
                    // not repeated.
                    dataStream
                        .map { Optional.of<T>(it) }
                        .startWith(Optional.empty<T>())
                } else {
                    io.reactivex.Flowable.just(Optional.EMPTY)
                }
            }
        return RxLiveStreamSupplier.fromOptionalStream<T>(tag, stream, lifetime, lifetimeUnit)
    }
}
