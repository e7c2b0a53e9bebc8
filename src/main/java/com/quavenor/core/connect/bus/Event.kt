/*
 * Holds the identity of a server event (name, version, optional routing filters and microservice)
 * and keeps a process-wide reference count for each event. Only the first subscribe and the last
 * unsubscribe send a Subscription to the bus. Whenever the current bus reports CONNECTED, every
 * counted event is sent again as active, which restores subscriptions after a reconnect. The
 * counting methods and the resend are synchronized on the companion. Value-based equals and
 * hashCode let separately built but equal events share one counter.
 */
package com.quavenor.core.connect.bus

import com.google.gson.JsonObject
import com.quavenor.core.Core
import com.quavenor.core.connect.IQBus
import com.quavenor.core.util.jsonObject
import extensions.className
import extensions.toJson
import logging.Logger

/**
 * Конфигурационные данные события.
 * Требуется как обёртка для подписки на событие и управления его активностью.
 */
class Event(
    val name: String,
    val version: String,
    val params: Map<String, Any?>?,
    val microserviceName: String
) {
    /**
     * Built once at construction. When params is non-null it is nested under
     * params.routingFilters; when params is null the params key is absent.
     */
    val payload: JsonObject = JsonObject().apply {
        addProperty("name", name)
        addProperty("version", version)

        if (microserviceName.isNotEmpty()) {
            addProperty("microserviceName", microserviceName)
        }

        if (params != null) {
            val payloadParams = jsonObject().apply {
                val filters = params.toJson()
                add("routingFilters", filters)
            }

            add("params", payloadParams)
        }
    }

    /**
     * Equality over all four fields lets the counter map treat two separately built events as the
     * same subscription.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event) return false
        return name == other.name &&
                version == other.version &&
                params == other.params &&
                microserviceName == other.microserviceName
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + microserviceName.hashCode()
        return result
    }

    override fun toString(): String = "Event(name=$name, version=$version, params=$params$microserviceName)"

    companion object {
        val TAG: String = Event::class.className()
        /**
         * An entry exists only while its count is at least one; the synchronized methods below
         * read and change it.
         */
        val activeSubscriptions = mutableMapOf<Event, Int>()

        /**
         * Если разрешено, изменения действующих подписок пишутся в лог.
         */
        var LOGGING_ENABLED = false

        /**
         * Runs once, when the companion is first used. switchMap drops the old bus's state stream
         * when a new bus becomes current.
         */
        init {
            // The bus of the core current now: a core graph installed again brings a new bus.
            IQBus.current().switchMap { it.observeState() }.subscribe(
                { state ->
                    if (state == IQBusState.CONNECTED) {
                        sendAllActiveSubscriptions()
                    }
                },
                { error -> Logger.log(TAG, "Failed to observe IQBus state", error) }
            )
        }

        /**
         * Выполнить повторную отправку данных о всех действующих событиях в iqbus шину.
         */
        @Synchronized
        fun sendAllActiveSubscriptions() {
            if (LOGGING_ENABLED) {
                Logger.log(TAG, "Resending all active subscriptions", null)
            }

            // Each distinct event is sent once, however many holders it has.
            activeSubscriptions.keys.forEach { event ->
                getBus().send(Subscription(true, event))
            }
        }

        /**
         * Подписаться на последующие уведомления события.
         *
         * @return true, если данное событие еще не использовалось для подписки.
         */
        @Synchronized
        fun subscribe(event: Event): Boolean {
            val count = activeSubscriptions[event]

            if (count == null) {
                val message = "Create active subscription counter for $event and send to IQBus"
                if (LOGGING_ENABLED) {
                    Logger.log(TAG, message, null)
                }
                activeSubscriptions[event] = 1

                // When the bus is not connected, only the counter is stored; the send happens
                // later through sendAllActiveSubscriptions on connect.
                if (getBus().state == IQBusState.CONNECTED) {
                    getBus().send(Subscription(true, event))
                }
            } else {
                val message = "Increment active subscription counter for $event${count + 1}"
                if (LOGGING_ENABLED) {
                    Logger.log(TAG, message, null)
                }
                // Example: a third subscribe of the same event moves its count from 2 to 3 and
                // sends nothing.
                activeSubscriptions[event] = count + 1
            }

            return count == null
        }

        /**
         * Отписаться от подписки управления событием.
         *
         * @return true, если все подписки на текущем событии уже удалены.
         */
        @Synchronized
        fun unsubscribe(event: Event): Boolean {
            val count = activeSubscriptions[event]

            // Only releasing the last holder removes the entry and sends an inactive Subscription.
            if (count == 1) {
                val message = "Remove active subscription counter for $event and send to IQBus"
                if (LOGGING_ENABLED) {
                    Logger.log(TAG, message, null)
                }
                activeSubscriptions.remove(event)

                if (getBus().state == IQBusState.CONNECTED) {
                    getBus().send(Subscription(false, event))
                }
            } else if (count != null) {
                val message = "Decrement active subscription counter for $event${count - 1}"
                if (LOGGING_ENABLED) {
                    Logger.log(TAG, message, null)
                }
                activeSubscriptions[event] = count - 1
            }

            // Example: with a count of 2, the first call leaves 1 and returns false; the next call
            // removes the entry and returns true.
            return count == 1
        }

        /**
         * Получить установленную шину IQBus.
         *
         * @return Экземпляр IQBus.
         */
        private fun getBus(): IQBus {
            return Core.instance.logger.bus()
        }
    }
}
