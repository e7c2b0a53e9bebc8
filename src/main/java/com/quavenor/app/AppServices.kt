/*
 * Wraps the core's bus request and event builders so that repositories pass a parameter's name
 * before its value. Requests.get and Events.subscribe ask core for a builder by response class and
 * name, then wrap it. The version, param and filter calls forward to that builder and return the
 * same wrapper, so they chain, and build hands back core's Single or Flowable. The accessors at
 * the top only pass on the core's application and feature provider, or return the two builder
 * objects.
 */
package com.quavenor.app

import android.app.Application
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.IQBusEventBuilder
import com.quavenor.core.connect.compat.IQBusRequestBuilder
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The core's services as the data layer's repositories reach them: bus requests and events built
 * with the parameter name first, and the feature flags.
 */
object AppServices {
    @JvmStatic fun app(): Application = CoreServices.application()
    @JvmStatic fun features(): FeaturesProvider = CoreServices.features()
    @JvmStatic fun requests(): Requests = Requests
    @JvmStatic fun events(): Events = Events

    object Requests {
        fun <T> get(name: String, responseClass: Class<T>): RequestBuilder<T> =
            RequestBuilder(CoreServices.requests().create(responseClass, name))
    }

    object Events {
        fun <T> subscribe(name: String, responseClass: Class<T>): EventBuilder<T> =
            EventBuilder(CoreServices.events().create(responseClass, name))
    }

    class RequestBuilder<T>(private val builder: IQBusRequestBuilder<T>) {
        fun version(version: String) = apply { builder.version(version) }
        /**
         * Core's builder takes the value first, so param("type", 3) reaches it as param(3,
         * "type").
         */
        fun param(name: String, value: Any?) = apply { builder.param(value, name) }
        fun build(): Single<T> = builder.build()
    }

    class EventBuilder<T>(private val builder: IQBusEventBuilder<T>) {
        fun version(version: String) = apply { builder.version(version) }
        fun param(name: String, value: Any?) = apply { builder.param(value, name) }
        fun filter(predicate: (T) -> Boolean) = apply { builder.filter(predicate) }

        /** The service the event comes from. */
        fun routingFilters(microservice: String) = apply { builder.microservice(microservice) }
        fun build(): Flowable<T> = builder.build()
    }
}
