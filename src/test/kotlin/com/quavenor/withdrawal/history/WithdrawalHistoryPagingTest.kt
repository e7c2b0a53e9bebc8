/*
 * Loads pages of payout history straight from PagingSources made by
 * WithdrawalHistoryPagingSourceFactory, with the key an offset into the list, newest first. A
 * source made later reuses payouts an earlier source loaded and asks the server only for what is
 * not cached. A payout cancelled on the server therefore still shows its cached IN_PROGRESS
 * status.
 */
package com.quavenor.withdrawal.history

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.core.microservices.withdraw.response.WithdrawalPayoutStatus
import com.quavenor.start.SignedInSession
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.history.overview.WithdrawalHistoryPagingSourceFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The payout history's pages (the cached offset paging of core/paging) over the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalHistoryPagingTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun aSourceMadeAgainKeepsTheLoadedPayoutsAndAsksOnlyForTheRest() {
        state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).amount = 100.0
        val requests = WithdrawalRequests(WithdrawPayoutCashboxRequestsImpl(WithdrawRequestsImpl))
        val method = requests.getPayoutCashbox().blockingGet().methods.single()
        // Created in this order, so the newer one comes first in the history.
        val older = requests.createPayout(method, mapOf("amount" to 10.0, "card_number" to "4111111111111111")).blockingGet()
        val newer = requests.createPayout(method, mapOf("amount" to 20.0, "card_number" to "4111111111111111")).blockingGet()
        val factory = WithdrawalHistoryPagingSourceFactory(requests)

        // A refresh from no key with load size 1 gives only the newest payout, and the next key is
        // offset 1.
        val first = load(factory, LoadParams.Refresh(null, 1, false))
        assertEquals(listOf(newer.id), first.data.map { it.id })
        assertEquals(1, first.nextKey)

        // the server's copy changes; the next source serves the loaded payout from the cache
        requests.cancelPayout(newer.id).blockingAwait()
        // A new source and a load size of 2: the newer payout comes from the cache and the older
        // one from the server.
        val again = load(factory, LoadParams.Refresh(null, 2, false))
        assertEquals(listOf(newer.id, older.id), again.data.map { it.id })
        assertEquals(WithdrawalPayoutStatus.IN_PROGRESS, again.data[0].status)

        // from offset 1: the cached payout and an empty rest from the server end the list
        val tail = load(factory, LoadParams.Append(1, 2, false))
        assertEquals(listOf(older.id), tail.data.map { it.id })
        assertEquals(1, tail.itemsBefore)
        assertNull(tail.nextKey)
    }

    /**
     * Each call makes a new source through the factory. The cast fails the test if the load
     * returns anything other than a Page.
     */
    private fun load(factory: WithdrawalHistoryPagingSourceFactory, params: LoadParams<Int>) =
        runBlocking { factory().load(params) } as LoadResult.Page<Int, WithdrawPayout>
}
