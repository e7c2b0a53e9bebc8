package com.quavenor.alerts

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.quavenor.R
import androidx.lifecycle.ViewModelProvider
import com.quavenor.alerts.ui.list.AlertListItem
import com.quavenor.alerts.ui.list.AlertsListFragment
import com.quavenor.alerts.ui.list.AlertsListViewModel
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Alert
import standin.server.ServerState
import standin.server.StandInServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale

/**
 * The price alerts list shows the signed-in user's price alerts from the server, oldest first, each
 * with its date and its newest trigger.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsListTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @After
    fun stop() {
        // signed out, so no account stream of this test outlives it
        AuthManager.logout().blockingAwait(10, java.util.concurrent.TimeUnit.SECONDS)
        app.graph.stop()
        server.shutdown()
    }

    @Test
    fun priceAlertsAreListedOldestFirstAndMarketOpenAlertsAreNot() {
        val user = ServerState.DEMO_USER_ID
        state.alerts += Alert(9001, user, 1, JsonArray(), "price", 1.2, 1, 2_000_000)
        state.alerts += Alert(9002, user, 2, JsonArray(), "price", 1.1, 1, 1_000_000)
        state.alerts += Alert(9003, user, 1, JsonArray(), "market_open", null, 1, 1_500_000)
        for ((id, at) in listOf(1L to 1_100_000L, 2L to 1_200_000L)) {
            state.triggers += standin.server.obj("id" to id, "alert_id" to 9002, "user_id" to user, "type" to "price", "value" to 1.1, "created_at" to at)
        }
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AlertsListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.alertsList)!!
        val deadline = System.currentTimeMillis() + 10_000
        fun rows(): List<String> {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.alertsItemValue)?.text?.toString() }
        }
        while (rows().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        check(CoreServices.bus().state == IQBusState.CONNECTED)
        assertEquals(listOf("1.1", "1.2"), rows())
        val date = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(1_000_000 * 1000L)
        assertEquals(date, list.getChildAt(0).findViewById<TextView>(R.id.alertsItemDate)!!.text.toString())
        val items = ViewModelProvider(fragment)[AlertsListViewModel::class.java].items.value!!.filterIsInstance<AlertListItem>()
        assertEquals(listOf(1_200_000L, null), items.map { it.trigger?.createdAtSec })
    }
}
