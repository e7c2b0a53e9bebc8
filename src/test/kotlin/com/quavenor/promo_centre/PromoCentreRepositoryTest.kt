/*
 * Checks that the promo centre repository's enabled stream follows two feature toggles. A fake
 * features provider is fed from one BehaviorProcessor, and a requests object never answers any
 * call. The test subscribes first and then pushes new toggle maps. Because the processor replays
 * its current map to a new subscriber, the subscriber sees the starting state before each pushed
 * map.
 */
package com.quavenor.promo_centre

import ck.UserLocale
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.promo_centre.data.PromoCentreRepositoryImpl
import com.quavenor.promocode.data.requests.models.Promocode
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import requests.PromoCentreRequests
import socket.SocketClient

/** The promo centre is on only while both the "promo-centre" and "promo-codes" features are. */
@RunWith(RobolectricTestRunner::class)
class PromoCentreRepositoryTest {

    /**
     * The starting map has only the first feature enabled, so the first value expected is false.
     * Each onNext replaces the whole map.
     */
    private val toggles = BehaviorProcessor.createDefault(mapOf("promo-centre" to "enabled", "promo-codes" to "disabled"))

    private val features = object : FeaturesProvider {
        // Reads the processor's current map at call time; a name missing from the map returns null
        // instead of a Feature.
        override fun getFeature(name: String) = toggles.value!![name]?.let { Feature(name, it, 1) }
        override fun observeFeatures(): Flowable<Map<String, Feature>> =
            toggles.map { map -> map.mapValues { (name, status) -> Feature(name, status, 1) } }
    }

    /**
     * Every request returns Single.never, so nothing the repository asks of the server ever
     * completes, and the result rests on the toggles alone.
     */
    private val noServer = object : PromoCentreRequests {
        override fun getPromocodes(language: String) = Single.never<List<Promocode>>()
        override fun getOffers(language: String) = Single.never<List<Promocode>>()
        override fun isAvailable() = Single.never<Boolean>()
        override fun activateCode(code: String, balanceId: Long) = Single.never<Promocode>()
        override fun applyPromocode(promocode: Promocode, balanceId: Long) = Single.never<Boolean>()
    }

    @Test
    fun enabledOnlyWithBothFeatures() {
        val repository = PromoCentreRepositoryImpl(features, noServer, BalanceMediator.instance, SocketClient.of(), UserLocale())
        val enabled = repository.observeIsEnabled().test()
        toggles.onNext(mapOf("promo-centre" to "enabled", "promo-codes" to "enabled"))
        toggles.onNext(mapOf("promo-centre" to "disabled", "promo-codes" to "enabled"))
        // One value per map: enabled with disabled gives false, both enabled gives true, and
        // disabled with enabled gives false again.
        assertEquals(listOf(false, true, false), enabled.values())
    }
}
