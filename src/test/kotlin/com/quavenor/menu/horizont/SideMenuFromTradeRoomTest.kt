package com.quavenor.menu.horizont

import android.view.View
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.menu.di.MenuComponent
import com.quavenor.security.SecurityFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.KycFlowHost
import com.quavenor.start.StandInSession
import menuitems.MenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room's burger opens the side menu (and closes it again); the menu's view model, built by
 * the menu component, sends a click on its Security item to the security screen, one on its VIP manager's Education
 * row (the group shows while the user has a manager) to the training sessions, and one on its Verification
 * item to the KYC flow.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuFromTradeRoomTest {

    private val server = StandInServer(ServerState().apply { features["vip-manager"] = "enabled" }).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun burgerOpensTheMenuAndSecurityOpensItsScreen() {
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        val trade = activity.supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        val burger = activity.requireViewById<View>(R.id.tradeMenuButton)
        burger.performClick()
        idle { trade.childFragmentManager.findFragmentByTag(TradeFragment.MENU_TAG)?.view != null }
        assertNotNull(activity.findViewById<View?>(R.id.leftMenuList))

        MenuComponent.get(activity).component().leftMenuViewModel(activity).onMenuItemClick(MenuItem("Security"))
        idle { activity.supportFragmentManager.fragments.any { it is SecurityFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is SecurityFragment })

        // a user with a VIP manager gets the manager's group; its Education row opens the training sessions
        val model = MenuComponent.get(activity).component().leftMenuViewModel(activity)
        idle { model.selectedItemState.value.orEmpty().any { it.id == "Education" } }
        assertEquals(listOf("About", "RequestCall", "Education"), model.selectedItemState.value!!.map { it.id }.filter { it in setOf("About", "RequestCall", "Education") })
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.quavenor.com.squareup.picasso")
        model.onMenuItemClick(model.selectedItemState.value!!.first { it.id == "Education" })
        idle { activity.supportFragmentManager.fragments.any { it is com.quavenor.vip.VipEducationFragment } }

        // the Verification row (shown while the user has KYC steps) starts the KYC flow
        MenuComponent.get(activity).component().leftMenuViewModel(activity).onMenuItemClick(MenuItem("Verification"))
        idle(20_000, "the KYC flow") { KycFlowHost.navigator(activity) != null }

        burger.performClick()
        idle { trade.childFragmentManager.findFragmentByTag(TradeFragment.MENU_TAG) == null }
        assertNull(trade.childFragmentManager.findFragmentByTag(TradeFragment.MENU_TAG))
    }
}
