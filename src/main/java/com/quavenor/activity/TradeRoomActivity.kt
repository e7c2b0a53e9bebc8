package com.quavenor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quavenor.R
import com.quavenor.balancemenu.ui.router.BalanceMenuRouter
import com.quavenor.balancemenu.ui.router.IBalanceMenuRouter
import com.quavenor.charttools.navigation.IChartRouter
import com.quavenor.core.ITradeRoomRouter
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.splash.SplashFragment
import com.quavenor.fragment.leftpanel.LeftPanelFragment
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.service.HorizontalSocketConnectionWithSplashLifecycleObserver
import com.quavenor.welcome.WelcomeFragment
import io.reactivex.Completable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import splashhost.SplashOwner

/**
 * The app's main screen: the trade room ([TradeFragment]), made once someone is signed in, with the
 * welcome screens over it while no one is. The splash covers it until the user is known and the bus
 * is connected; a "connecting" bar shows while the bus reconnects.
 */
class TradeRoomActivity : ConnectingActivity(), SplashOwner {

    private lateinit var splash: SplashFragment
    private lateinit var connectingState: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_room)
        connectingState = ActivityCompat.requireViewById(this, R.id.connectingState)
        splash = SplashFragment.getOrCreate(supportFragmentManager, true)
        // the trade room is the router that switches to an asset (the light-forex details' Open chart)
        ITradeRoomRouter.init(object : ITradeRoomRouter {
            override fun navigateToAsset(asset: Asset) = Completable.fromAction { TabHelper.getInstance().selectAsset(asset) }
        })
        // the chart tools' screens (the panel, an indicator's settings, a script's import and delete) open over the trade room
        IChartRouter.init(object : IChartRouter {
            override fun open(fragment: IQFragment) {
                val tag = fragment::class.java.name
                supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag).addToBackStack(tag).commit()
            }
        })
        // the balance panel's menu (balances, deposit, practice reload) opens through this router
        IBalanceMenuRouter.init(BalanceMenuRouter)
        // the splash follows the sign-in and the bus connection; while started, the trade room (and
        // the welcome screens over it) holds its socket channel, signed in or not
        lifecycle.addObserver(HorizontalSocketConnectionWithSplashLifecycleObserver(SOCKET_KEY, this))
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AuthManager.hasAccountChanges.asFlow().distinctUntilChanged().collect { signedIn -> showWelcome(!signedIn) }
            }
        }
        // the trade room is the signed-in user's: made once the account is known, so its start-up requests
        // (the user's KYC state, which the balances menu waits on) are not refused as sent by no one
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AuthManager.observeAccount().asFlow().first { it.userId > 0 }
                showTradeRoom()
            }
        }
    }

    /** A trade room brought to the front again (PortfolioIntents reorders it) serves the new request. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        (supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as? TradeFragment)
            ?.takeIf { it.view != null }
            ?.let { LeftPanelFragment.openFromIntent(it, intent) }
    }

    override fun show() = splash.show()

    override fun hide() = splash.hide()

    override fun onSocketStateChanged(state: IQBusState) {
        connectingState.visibility = if (state == IQBusState.CONNECTING) View.VISIBLE else View.GONE
    }

    private fun showTradeRoom() {
        val fm = supportFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag(TradeFragment.TAG) != null) return
        fm.beginTransaction().replace(R.id.tradeRoomContainer, TradeFragment(), TradeFragment.TAG).commit()
    }

    /** Puts the welcome screens over the trade room, or takes them away. */
    private fun showWelcome(show: Boolean) {
        val fm = supportFragmentManager
        if (fm.isStateSaved) return
        val welcome = fm.findFragmentByTag(WelcomeFragment.TAG)
        if (show && welcome == null) {
            fm.beginTransaction().replace(R.id.welcomeContainer, WelcomeFragment(), WelcomeFragment.TAG).commit()
        } else if (!show && welcome != null) {
            fm.beginTransaction().remove(welcome).commit()
        }
    }

    companion object {
        val TAG: String = TradeRoomActivity::class.java.name

        /** The key of the trade room's socket channel. */
        const val SOCKET_KEY = "trade-room"
    }
}
