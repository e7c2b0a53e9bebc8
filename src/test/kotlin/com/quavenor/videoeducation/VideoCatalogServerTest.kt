package com.quavenor.videoeducation

import android.os.Looper
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.videoeducation.model.VideoEducationManager
import education.VideoEducationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The video tutorials as the app starts them: the catalogue comes from the server stand-in, in its order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class VideoCatalogServerTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @After
    fun stop() {
        // signing out ends the account-bound streams the catalogue kept going
        AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
        System.clearProperty(ServerSetting.KEY)
        app.graph.stop()
        server.shutdown()
    }

    /** Runs the main looper until [done] (the app's streams hand over to the main thread). */
    private fun awaitOnMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun serverCatalogueKeepsTheServersCategoriesAndPutsNewVideosFirst() {
        System.setProperty(ServerSetting.KEY, server.baseUrl)
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        val deadline = System.currentTimeMillis() + 20_000
        while (CoreServices.bus().state != IQBusState.CONNECTED || !AuthManager.hasAccountChanges.blockingFirst()) {
            check(System.currentTimeMillis() < deadline) { "not signed in" }
            Thread.sleep(20)
        }

        // the practice balance selected, as the balance menu does
        val balances = BalanceMediator.instance.observeBalances().test()
        awaitOnMain { balances.valueCount() > 0 }
        BalanceMediator.setSelectedBalanceId(balances.values().first().first { it.balance.type == ServerState.TYPE_PRACTICE }.balance.id).blockingAwait()

        // Categories are those of the account's instruments and keep the server's video order; the
        // video list puts new ones first, then higher priority.
        val first = VideoEducationRepository.observeCategories().test()
        awaitOnMain { first.valueCount() > 0 || first.errorCount() > 0 }
        first.assertNoErrors()
        val catalogs = first.values().first()
        val forex = catalogs.first { it.category.title == "Forex" }
        assertEquals(listOf("What is a pip", "Stop loss and take profit"), forex.videos.map { it.title })
        assertEquals(listOf(101L, 103L, 102L, 104L), VideoEducationManager.getVideos().blockingGet().map { it.id })
    }
}
