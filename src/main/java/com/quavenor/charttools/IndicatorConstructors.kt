package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.MetaIndicator
import com.quavenor.charttools.model.indicator.constructor.Constructor
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * The parameter forms ([Constructor]) of the indicator library's indicators, by indicator type. The
 * library registers them when it loads ([register]); [load] gives the one of an indicator and fails
 * for a type the library did not describe.
 */
object IndicatorConstructors {

    private val constructors = ConcurrentHashMap<String, Constructor>()

    @JvmStatic
    fun register(type: String, constructor: Constructor) {
        constructors[type] = constructor
    }

    @JvmStatic
    fun load(meta: MetaIndicator): Single<Constructor> = Single.fromCallable {
        constructors[meta.type] ?: throw NoSuchElementException("No constructor for indicator type ${meta.type}")
    }

    @JvmStatic
    fun clear() = constructors.clear()
}
