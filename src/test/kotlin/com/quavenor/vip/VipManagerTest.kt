package com.quavenor.vip

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.Core
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.menu.IMenuRouter
import com.quavenor.start.DepositFlowHost.idle
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import periods.TimePeriod
import standin.server.ServerState
import standin.server.StandInServer
import java.util.Calendar
import java.util.Date

/** The VIP manager's about and education panels and call booking, reached from the side menu. */
@RunWith(RobolectricTestRunner::class)
class VipManagerTest {

    companion object {
        /**
         * Lazy and held in the companion, so one server ticking every 200 ms serves every test.
         * The server setting property is set the first time setUp reads baseUrl.
         */
        private val server: StandInServer by lazy {
            StandInServer().start(tickMillis = 200).also { System.setProperty(ServerSetting.KEY, it.baseUrl) }
        }
    }

    @Before
    fun setUp() {
        val address = server.baseUrl
        // The core graph is installed once per process, and later tests reuse it, which works
        // because the server and its address are shared.
        if (!Core.isInitialized) CoreGraph.install(RuntimeEnvironment.getApplication() as IQApp, ApiConfig(address))
        // blockingGet holds the test thread until the login result arrives, or throws if it fails.
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        // the bus signs in again for the new session before the manager's commands are answered
        idle { CoreServices.bus().state == IQBusState.CONNECTED }
    }

    @After
    fun signOut() {
        // signed out, so no account stream of this test outlives it
        AuthManager.logout().blockingAwait(10, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test
    fun aTrainingSessionIsBookedFromTheEducationPanel() {
        // the image loader's context comes from its manifest provider, which Robolectric does not start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.quavenor.com.squareup.picasso")
        // The frame with R.id.popup gives the router's panels a container in this otherwise empty
        // activity.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(android.widget.FrameLayout(activity).apply { id = R.id.popup })
        val host = Fragment()
        // The host stands in for the side menu fragment the router is called from.
        activity.supportFragmentManager.commitNow { add(host, "menu") }

        IMenuRouter.router.openVipEducation(host)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.content_list)!!
        // The education panel starts with a single row, the collapsed category.
        idle { list.adapter?.itemCount == 1 }
        assertEquals(1, list.adapter?.itemCount)
        // the category opens to its two sessions
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.down_icon)!!.performClick()
        // One category row plus its two sessions makes 3.
        assertEquals(3, list.adapter!!.itemCount)
        idle()
        // The list is laid out again so that the newly inserted rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        // Position 1 is the first session under the category, and clicking it opens the booking
        // page.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()

        // single() fails unless exactly one RequestCallFragment was added.
        val booking = activity.supportFragmentManager.fragments.filterIsInstance<RequestCallFragment>().single()
        val view = booking.requireView()
        assertEquals(activity.getString(R.string.arrange_your_training_session), view.findViewById<TextView>(R.id.title)!!.text.toString())
        // The booking page's action button sends the callback request to the server.
        view.findViewById<View>(R.id.actionButton)!!.performClick()
        idle { server.state.managerCallbacks.isNotEmpty() }
        assertEquals(11L, server.state.managerCallbacks.last().get("training_session_id").asLong)
    }

    @Test
    fun theAboutPanelListsTheManagersContactsAndItsCallButtonOpensTheCallRequest() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(android.widget.FrameLayout(activity).apply { id = R.id.popup })
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }

        IMenuRouter.router.openAboutVip(host)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.content_list)!!
        // The about panel has three rows, each a plain TextView, as the cast below requires.
        idle { list.adapter?.itemCount == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        assertEquals(
            listOf("Alex Morgan", "+10000000001", "manager@example.com"),
            (0 until 3).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        )
        // call_button is looked up in the activity, not in the list.
        activity.findViewById<View>(R.id.call_button)!!.performClick()
        idle()
        activity.supportFragmentManager.fragments.filterIsInstance<RequestCallFragment>().single()
    }

    @Test
    fun aCallTimeChosenInTheTimeDialogIsShownAndSentWithTheRequest() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(android.widget.FrameLayout(activity).apply { id = R.id.popup })
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }

        IMenuRouter.router.openRequestCallPage(host)
        idle()
        val booking = activity.supportFragmentManager.fragments.filterIsInstance<RequestCallFragment>().single()
        val view = booking.requireView()
        // the time dialog builds its days from the manager's hours, so they are loaded first
        idle { view.findViewById<TextView>(R.id.managerPhone)!!.text.toString() == "+10000000001" }
        // Opening the time container adds a ChooseTimeFragment to the same fragment manager.
        view.findViewById<View>(R.id.timeContainer)!!.performClick()
        idle()
        val chooser = activity.supportFragmentManager.fragments.filterIsInstance<ChooseTimeFragment>().single()
        // The first row of next_day_periods is the slot picked.
        val slots = chooser.requireView().findViewById<RecyclerView>(R.id.next_day_periods)!!
        slots.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        slots.layout(0, 0, 1000, 200)
        val slot = slots.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        slot.performClick()
        // The chooser's action button confirms the picked slot for the booking page.
        chooser.requireView().findViewById<View>(R.id.action_button)!!.performClick()
        idle()

        val shown = view.findViewById<TextView>(R.id.callTime)!!.text.toString()
        // The shown time is a prefix followed by ", " and the picked slot's own text.
        assertEquals(true, shown.endsWith(", " + slot.text))
        view.findViewById<View>(R.id.actionButton)!!.performClick()
        // The server stores the time as the same string the page shows, so the wait matches on
        // that string.
        idle { server.state.managerCallbacks.any { it.get("time").asString == shown } }
        assertEquals(shown, server.state.managerCallbacks.last().get("time").asString)
    }

    @Test
    fun callSlotsAreQuarterHoursOfTheWorkingTime() {
        val model = VipManagerViewModel()
        // Tomorrow at 10:00 local time, and the hour up to 11:00 is the working period.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }
        val start = day.time
        val end = Date(start.time + 60 * 60_000L)
        // createDaySchedule takes the day paired with its working period.
        val schedule = model.createDaySchedule(start to TimePeriod(start, end), false)
        // 60 minutes of working time in 15-minute slots gives 4.
        assertEquals(4, schedule.periods.size)
        assertEquals(15 * 60_000L, schedule.periods.first().end.time - schedule.periods.first().start.time)

        // a day without working time has no slots and no title
        val today = model.createDaySchedule(start to TimePeriod(start, start), false)
        assertEquals(0, today.periods.size)
        assertEquals("", today.title)
    }
}
