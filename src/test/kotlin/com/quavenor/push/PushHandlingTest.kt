package com.quavenor.push

import android.app.NotificationManager
import android.content.Context
import b8.CalculatorUseCaseImpl
import com.google.firebase.messaging.RemoteMessage
import com.quavenor.analytics.delivery.EventsSendWorker
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.Core
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.RecoveryConfig
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.push.fcm.FcmService
import g40.WithdrawalHistoryActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pushactions.PushAction
import standin.server.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/** Pushes reach the app's push manager through the messaging service; analytics events reach the server. */
@RunWith(RobolectricTestRunner::class)
class PushHandlingTest {

    companion object {
        /**
         * Lazy in the companion, so the server starts on first use and every test in the class
         * shares it.
         */
        private val server: StandInServer by lazy {
            StandInServer().start(tickMillis = 0).also { System.setProperty(ServerSetting.KEY, it.baseUrl) }
        }
    }

    @Before
    fun setUp() {
        // Reading baseUrl forces the lazy start, which also sets the system property, before the
        // core is installed.
        val address = server.baseUrl
        // Only the first test installs the core; later tests reuse the core built against the same
        // address.
        if (!Core.isInitialized) CoreGraph.install(RuntimeEnvironment.getApplication() as IQApp, ApiConfig(address))
    }

    /**
     * Polls every 20 ms for at most 20 s. It returns silently on timeout, leaving the asserts
     * after it to report the failure.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun aTwoFactorPushIsShownAndReachesForegroundObservers() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        val actions = CopyOnWriteArrayList<PushAction>()
        // Subscribed before the message arrives so the foreground action is caught. A
        // copy-on-write list is used because the callback and the test thread both touch it.
        service.pushManager.observePushes(PushReceiveCondition.FOREGROUND).subscribe { actions += it }

        // Type 55 with a code field and a notification is expected to become one
        // WithdrawalHistoryActions carrying that code, plus one posted notification.
        service.onMessageReceived(RemoteMessage(mapOf("type" to "55", "code" to "4321"), RemoteMessage.Notification("Code", "Your code is 4321")))

        await { actions.isNotEmpty() }
        assertEquals("4321", (actions.single() as WithdrawalHistoryActions).code)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun recoveryAddressesComeByPushWithoutSignInOrNotification() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        // Type 51 carries its addresses as a JSON array inside a string. The assert follows with
        // no wait, so the addresses must be stored before onMessageReceived returns, and no
        // notification may be posted.
        service.onMessageReceived(RemoteMessage(mapOf("type" to "51", "addresses" to "[\"https://a.example/\",\"https://b.example/\"]")))
        assertEquals(listOf("https://a.example/", "https://b.example/"), RecoveryConfig.addresses)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun storedAnalyticsEventsAreSentInBulkAndLeaveTheStore() {
        CoreServices.analytics().trackEvent("settings-test_event")
        // The count is read after tracking but before sending, so any increase can come only from
        // the bulk send.
        val before = server.state.analyticsEvents
        EventsSendWorker.sendPendingEvents()
        // After the send the local store must be empty, meaning the events sent were also removed.
        assertEquals(0, CalculatorUseCaseImpl.getEventsCount())
        assertTrue(server.state.analyticsEvents > before)
    }
}
