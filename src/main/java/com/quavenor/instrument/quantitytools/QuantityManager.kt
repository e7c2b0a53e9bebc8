/*
 * Keeps quantity state shared across the app. It holds a cache of per-user prefs keyed by user id,
 * a processor for quantity updates tagged with an instrument type, and a registry with one stream
 * per instrument type. The asset's quantity stream starts from its type's registry stream and
 * becomes a publisher built around that asset.
 */
package com.quavenor.instrument.quantitytools

import android.annotation.SuppressLint
import androidx.compose.runtime.internal.StabilityInferred
import cache.InstanceCache
import com.quavenor.core.authManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.data.prefs.SharedPrefs
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.Optional
import factories.StreamFactoryLambda
import io.reactivex.processors.PublishProcessor
import lambdas.CapturingLambda
import lambdas.FactoryLambda
import lambdas.FunctionAdapter
import quantity.CacheKeyLambda
import rxcache.StreamRegistry

@SuppressLint("CheckResult")
@StabilityInferred(parameters = 0)
object QuantityManager {
    class UserPrefs(
        val userId: Long,
        val prefs: Prefs
    ) {
        companion object {
            val cache = InstanceCache<UserPrefs, Long>(FactoryLambda(10), CacheKeyLambda(0))

            /**
             * With no id given, it uses the current account's user id, or the empty account's.
             */
            fun getPrefs(userId: Long = authManager().getAccountOrEmpty().userId): UserPrefs {
                return UserPrefs.cache.get(userId)
            }
        }
    }

    /**
     * A publish processor replays nothing, so subscribers see only the updates sent after they
     * subscribe.
     */
    val quantityUpdates: PublishProcessor<Pair<Double, InstrumentType>> = PublishProcessor.create()
    val quantityStreams = StreamRegistry<InstrumentType, Optional<Double>, Double>(StreamFactoryLambda(3))


    fun quantityStream(asset: MarginAsset) = asset.instrumentType
        .let { type ->
            quantityStreams.stream(type).firstOrError()
                .flatMapPublisher(FunctionAdapter(CapturingLambda(asset, 7), 9))
        }
}
